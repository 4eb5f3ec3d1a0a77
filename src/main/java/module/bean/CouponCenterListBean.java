/*
 * Holds two independent lists: activity_list of CouponCenterBean entries, each with a nested
 * ExtraBean of amounts and counts and a ShopBean for its shop, and cash_coupon_list of
 * CashCouponCenterBean entries. Every type is a plain mutable holder whose getters return exactly
 * what was set, so a list that was never set reads as null rather than empty. The nested classes
 * are static, so each can be created and filled without an outer instance.
 */
package module.bean;

import java.util.List;

public class CouponCenterListBean {


    /**
     * Getters return this list object itself; a caller that adds or removes entries changes the
     * bean's contents.
     */
    private List<CouponCenterBean> activity_list;
    private List<CashCouponCenterBean> cash_coupon_list;

    public List<CouponCenterBean> getActivity_list() {
        return activity_list;
    }

    public List<CashCouponCenterBean> getCash_coupon_list() {
        return cash_coupon_list;
    }

    public void setActivity_list(List<CouponCenterBean> activity_list) {
        this.activity_list = activity_list;
    }

    public void setCash_coupon_list(List<CashCouponCenterBean> cash_coupon_list) {
        this.cash_coupon_list = cash_coupon_list;
    }

    /**
     * Its start_at and end_at are Strings, unlike CashCouponCenterBean below where they are ints,
     * so the two entry types cannot be compared or sorted by time the same way.
     */
    public static class CouponCenterBean {

        private int id;
        private String title;
        private String rule;
        private String start_at;
        private String end_at;
        /**
         * Null when never set, so calling getExtra().getDenomination() on such an entry throws
         * NullPointerException.
         */
        private ExtraBean extra;
        private String created_at;
        private int shop_id;
        /**
         * Defaults to false and changes only through setIs_get; nothing else in these classes
         * updates it.
         */
        private boolean is_get;
        private ShopBean shop_info;

        public String getCreated_at() {
            return created_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public ExtraBean getExtra() {
            return extra;
        }

        public int getId() {
            return id;
        }

        public String getRule() {
            return rule;
        }

        public int getShop_id() {
            return shop_id;
        }

        public ShopBean getShop_info() {
            return shop_info;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIs_get() {
            return is_get;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_get(boolean is_get) {
            this.is_get = is_get;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_info(ShopBean shop_info) {
            this.shop_info = shop_info;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Static and nested inside CouponCenterBean, so it is
         * CouponCenterListBean.CouponCenterBean.ExtraBean and a different type from
         * DiscountBean.ActivityBean.ExtraBean even though many field names overlap.
         */
        public static class ExtraBean {

            /**
             * The amounts are doubles and the counts ints; create_num and send_num are stored
             * separately and nothing here checks one against the other.
             */
            private double denomination;
            private int expire_time;
            private int use_limit;
            private double min_amount;
            private int create_num;
            private int send_num;
            private String created_at;

            public int getCreate_num() {
                return create_num;
            }

            public String getCreated_at() {
                return created_at;
            }

            public double getDenomination() {
                return denomination;
            }

            public int getExpire_time() {
                return expire_time;
            }

            public double getMin_amount() {
                return min_amount;
            }

            public int getSend_num() {
                return send_num;
            }

            public int getUse_limit() {
                return use_limit;
            }

            public void setCreate_num(int create_num) {
                this.create_num = create_num;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDenomination(double denomination) {
                this.denomination = denomination;
            }

            public void setExpire_time(int expire_time) {
                this.expire_time = expire_time;
            }

            public void setMin_amount(double min_amount) {
                this.min_amount = min_amount;
            }

            public void setSend_num(int send_num) {
                this.send_num = send_num;
            }

            public void setUse_limit(int use_limit) {
                this.use_limit = use_limit;
            }
        }
    }

    /**
     * Shares its name with CouponListBean.CashCouponCenterBean but is a separate type with
     * different fields (description, send_num and create_num here; cash_config_id, region_id,
     * scope and used_amount there), so passing one where the other is expected does not compile
     * and imports of both must be qualified.
     */
    public static class CashCouponCenterBean {

        private int id;
        private String title;
        private String region_name;
        private double denomination;
        /**
         * As an int, a value such as 85 divided by 100 gives 0 in int arithmetic, while 85 / 100.0
         * gives 0.85.
         */
        private int discount_percent;
        private int start_at;
        private int end_at;
        private int send_num;
        private int create_num;
        private String created_at;
        private String description;

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public int getCreate_num() {
            return create_num;
        }

        public String getCreated_at() {
            return created_at;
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

        public int getSend_num() {
            return send_num;
        }

        public int getStart_at() {
            return start_at;
        }

        public String getTitle() {
            return title;
        }

        public void setCreate_num(int create_num) {
            this.create_num = create_num;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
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

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public void setStart_at(int start_at) {
            this.start_at = start_at;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        /**
         * Declared after the methods but still an ordinary instance field, since member order in a
         * Java class body does not matter; it defaults to false.
         */
        private boolean is_get;

        public boolean isIs_get() {
            return is_get;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIs_get(boolean is_get) {
            this.is_get = is_get;
        }
    }
}
