/*
 * Holds a settlement summary: a funds status, a service point value, a total amount and a list of
 * per-order entries with user and payment fields. Gson's @SerializedName maps each snake_case JSON
 * key onto a camelCase field, so the annotations, not the field names, decide which keys bind.
 * Values are stored and returned as given.
 */
package module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoteSettleBean {

    /**
     * Without this annotation, Gson would look for the key fundsStatus and leave the field null.
     */
    @SerializedName("funds_status")
    private String fundsStatus;
    @SerializedName("spread_service_point")
    private double spreadServicePoint;
    @SerializedName("total_amount")
    private double totalAmount;
    /**
     * Null when the key is absent, and stored by reference.
     */
    @SerializedName("order_list")
    private List<OrderListDTO> orderList;

    public String getFundsStatus() {
        return fundsStatus;
    }

    public List<OrderListDTO> getOrderList() {
        return orderList;
    }

    public double getSpreadServicePoint() {
        return spreadServicePoint;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setFundsStatus(String fundsStatus) {
        this.fundsStatus = fundsStatus;
    }

    public void setOrderList(List<OrderListDTO> orderList) {
        this.orderList = orderList;
    }

    public void setSpreadServicePoint(double spreadServicePoint) {
        this.spreadServicePoint = spreadServicePoint;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Static nested entry. Some annotations repeat the field name, which keeps those keys fixed
     * even if a field is renamed.
     */
    public static class OrderListDTO {

        @SerializedName("avatar")
        private String avatar;
        /**
         * Boxed Integer fields stay null when their key is missing. Unboxing such a value into an
         * int throws NullPointerException.
         */
        @SerializedName("id")
        private Integer id;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("paid_at")
        private Integer paidAt;
        /**
         * A primitive double, so a missing key leaves 0.0 rather than null.
         */
        @SerializedName("total_price")
        private double totalPrice;
        @SerializedName("user_id")
        private Integer userId;

        public String getAvatar() {
            return avatar;
        }

        public Integer getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public Integer getPaidAt() {
            return paidAt;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPaidAt(Integer paidAt) {
            this.paidAt = paidAt;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }
}
