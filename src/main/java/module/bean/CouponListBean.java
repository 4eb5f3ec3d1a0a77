/*
 * Holds a coupon listing: usable_coupon_count plus two lists, coupon_list of CouponBean entries
 * that each carry a ShopBean, and cash_coupon_list of cash coupons. The count is stored on its own
 * and never derived from either list, so it can differ from their sizes unless whoever fills the
 * bean keeps them aligned. All nested types are static plain holders whose getters return stored
 * values and references unchanged.
 */
package module.bean;

import java.util.List;

public class CouponListBean {

    /**
     * Defaults to 0; a bean with three entries in coupon_list still reports 0 until
     * setUsable_coupon_count(3) is called.
     */
    private int usable_coupon_count;
    private List<CouponBean> coupon_list;
    /**
     * Resolves to the nested CouponListBean.CashCouponCenterBean below, not the same-named class
     * in CouponCenterListBean, because the nested name is in scope here.
     */
    private List<CashCouponCenterBean> cash_coupon_list;

    public List<CashCouponCenterBean> getCash_coupon_list() {
        return cash_coupon_list;
    }

    public List<CouponBean> getCoupon_list() {
        return coupon_list;
    }

    public int getUsable_coupon_count() {
        return usable_coupon_count;
    }

    public void setCash_coupon_list(List<CashCouponCenterBean> cash_coupon_list) {
        this.cash_coupon_list = cash_coupon_list;
    }

    public void setCoupon_list(List<CouponBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public void setUsable_coupon_count(int usable_coupon_count) {
        this.usable_coupon_count = usable_coupon_count;
    }

    /**
     * Distinct from DiscountBean.CouponBean, which has the same id, shop_id, denomination,
     * min_amount, expire_at and created_at but lacks activity_id, is_use and shop_info; converting
     * between them means copying fields by hand.
     */
    public static class CouponBean {

        private int id;
        private int shop_id;
        private double denomination;
        private double min_amount;
        private int activity_id;
        /**
         * An int flag, not a boolean, so any integer is accepted; unset reads 0.
         */
        private int is_use;
        private String created_at;
        /**
         * expire_at is an int while created_at is a String, so comparing the two needs created_at
         * parsed first.
         */
        private int expire_at;
        private ShopBean shop_info;

        public int getActivity_id() {
            return activity_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public double getDenomination() {
            return denomination;
        }

        public int getExpire_at() {
            return expire_at;
        }

        public int getId() {
            return id;
        }

        public int getIs_use() {
            return is_use;
        }

        public double getMin_amount() {
            return min_amount;
        }

        public int getShop_id() {
            return shop_id;
        }

        public ShopBean getShop_info() {
            return shop_info;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDenomination(double denomination) {
            this.denomination = denomination;
        }

        public void setExpire_at(int expire_at) {
            this.expire_at = expire_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        public void setMin_amount(double min_amount) {
            this.min_amount = min_amount;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_info(ShopBean shop_info) {
            this.shop_info = shop_info;
        }


    }

    /**
     * Shares title, region_name, denomination, discount_percent and the int start_at and end_at
     * with the same-named class in CouponCenterListBean, but adds cash_config_id, region_id, scope
     * and used_amount and has no is_get, description or counts.
     */
    public static class CashCouponCenterBean {

        private int id;
        private String title;
        private int cash_config_id;
        private int region_id;
        private String region_name;
        private int scope;
        private double denomination;
        private int discount_percent;
        private int start_at;
        private int end_at;
        /**
         * Stored beside denomination; nothing here limits used_amount to denomination or computes
         * a remainder from the two.
         */
        private double used_amount;

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public double getDenomination() {
            return denomination;
        }

        public int getDiscount_percent() {
            return discount_percent;
        }

        public int getEnd_at() {
            return end_at;
        }

        public int getId() {
            return id;
        }

        public int getStart_at() {
            return start_at;
        }

        public String getTitle() {
            return title;
        }

        public void setDenomination(double denomination) {
            this.denomination = denomination;
        }

        public void setDiscount_percent(int discount_percent) {
            this.discount_percent = discount_percent;
        }

        public void setEnd_at(int end_at) {
            this.end_at = end_at;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStart_at(int start_at) {
            this.start_at = start_at;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCash_config_id() {
            return cash_config_id;
        }

        public int getRegion_id() {
            return region_id;
        }

        public int getScope() {
            return scope;
        }

        public double getUsed_amount() {
            return used_amount;
        }

        public void setCash_config_id(int cash_config_id) {
            this.cash_config_id = cash_config_id;
        }

        public void setRegion_id(int region_id) {
            this.region_id = region_id;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public void setUsed_amount(double used_amount) {
            this.used_amount = used_amount;
        }
    }
}
