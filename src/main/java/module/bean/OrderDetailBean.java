/*
 * Holds one order's detail as a plain container: the order record, address, shop, rider, a money
 * balance, deductions and the ordered goods. Nothing is computed or checked. Setters store the
 * given reference and getters return it unchanged, so a list or nested object handed in stays
 * shared with the caller. Unset object fields stay null and unset numbers stay zero, so readers
 * must handle both.
 */
package module.bean;

import java.util.List;

public class OrderDetailBean {

    private AddressBean address;
    private BalanceBean balance;
    private DiscountBean deduct;
    private OrderBean order;
    /**
     * Snake_case field names are kept as they stand. Under a name-based mapper such as Gson's
     * default, the field name is the key it reads, so renaming a field changes which key binds to
     * it.
     */
    private RiderInfoBean rider_info;
    private ShopBean shop_info;
    /**
     * Null until set. The getter hands back this same list, so changes made through it show up
     * here too.
     */
    private List<OrderGoodsBean> order_goods;

    public AddressBean getAddress() {
        return address;
    }

    public BalanceBean getBalance() {
        return balance;
    }

    public DiscountBean getDeduct() {
        return deduct;
    }

    public OrderBean getOrder() {
        return order;
    }

    public RiderInfoBean getRider_info() {
        return rider_info;
    }

    public ShopBean getShop_info() {
        return shop_info;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public void setDeduct(DiscountBean deduct) {
        this.deduct = deduct;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public void setRider_info(RiderInfoBean rider_info) {
        this.rider_info = rider_info;
    }

    public void setShop_info(ShopBean shop_info) {
        this.shop_info = shop_info;
    }

    public void setOrder_goods(List<OrderGoodsBean> order_goods) {
        this.order_goods = order_goods;
    }


    /**
     * Static nested holder for the order's money amounts, all doubles that read 0.0 until set.
     * Each value is stored exactly as given; nothing here derives one amount from another.
     */
    public static class BalanceBean {

        private double activity_deduct;
        private double cash_coupon_deduct;
        private double coupon_deduct;
        private double delivery_cost;
        private double discount_deduct;
        private double goods_cost;
        private double meal_cost;
        private double package_cost;
        /**
         * Kept apart from the individual deduct fields. After setting activity_deduct to 2.0 and
         * coupon_deduct to 3.0, this still reads whatever was last set, or 0.0 if never set.
         */
        private double total_deduct;

        public double getActivity_deduct() {
            return activity_deduct;
        }

        public double getCash_coupon_deduct() {
            return cash_coupon_deduct;
        }

        public double getCoupon_deduct() {
            return coupon_deduct;
        }

        public double getDelivery_cost() {
            return delivery_cost;
        }

        public double getDiscount_deduct() {
            return discount_deduct;
        }

        public double getGoods_cost() {
            return goods_cost;
        }

        public double getMeal_cost() {
            return meal_cost;
        }

        public double getPackage_cost() {
            return package_cost;
        }

        public double getTotal_deduct() {
            return total_deduct;
        }

        public void setActivity_deduct(double activity_deduct) {
            this.activity_deduct = activity_deduct;
        }

        public void setCash_coupon_deduct(double cash_coupon_deduct) {
            this.cash_coupon_deduct = cash_coupon_deduct;
        }

        public void setCoupon_deduct(double coupon_deduct) {
            this.coupon_deduct = coupon_deduct;
        }

        public void setDelivery_cost(double delivery_cost) {
            this.delivery_cost = delivery_cost;
        }

        public void setDiscount_deduct(double discount_deduct) {
            this.discount_deduct = discount_deduct;
        }

        public void setGoods_cost(double goods_cost) {
            this.goods_cost = goods_cost;
        }

        public void setMeal_cost(double meal_cost) {
            this.meal_cost = meal_cost;
        }

        public void setPackage_cost(double package_cost) {
            this.package_cost = package_cost;
        }

        public void setTotal_deduct(double total_deduct) {
            this.total_deduct = total_deduct;
        }
    }

    /**
     * Static nested holder for the rider attached to the order: identity, contact, position and a
     * status code.
     */
    public static class RiderInfoBean {

        private String avatar;
        private int id;
        /**
         * Latitude and longitude as raw doubles. Both read 0.0 when never set, and by value alone
         * that cannot be told apart from a real point at 0,0.
         */
        private double lat;
        private double lon;
        private String mobile;
        private String name;
        /**
         * Status is kept as a bare int. There are no constants or range check here, so any value
         * passes through.
         */
        private int rider_order_status;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getRider_order_status() {
            return rider_order_status;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRider_order_status(int rider_order_status) {
            this.rider_order_status = rider_order_status;
        }
    }

}
