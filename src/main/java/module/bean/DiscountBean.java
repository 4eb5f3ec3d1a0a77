/*
 * Groups discount data as three independent lists: activity entries (ActivityBean), cash coupons
 * (CashCouponBean) and coupons (CouponBean). ActivityBean carries the most: its ExtraBean holds
 * fields for several activity kinds at once, such as amounts, present text, charging_config rules,
 * goods ids, stock and coupon-style values, with type and type_name stored on the activity beside
 * it. No method selects or combines entries; every getter returns what was stored, so choosing an
 * entry and working out its effect is left to callers.
 */
package module.bean;

import java.util.List;

public class DiscountBean {

    /**
     * Each list is null until set and its getter returns the stored list itself, so a never-set
     * list reads null, not empty.
     */
    private List<ActivityBean> activity;
    private List<CashCouponBean> cash_coupon;
    private List<CouponBean> coupon;

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public List<CashCouponBean> getCash_coupon() {
        return cash_coupon;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public void setCash_coupon(List<CashCouponBean> cash_coupon) {
        this.cash_coupon = cash_coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    /**
     * Has the same core fields as CouponListBean.CashCouponCenterBean (id, title, denomination,
     * discount_percent, start_at, end_at, used_amount) but no region, scope or config ids, and is
     * not assignable to that type.
     */
    public static class CashCouponBean {

        private int id;
        private String title;
        private double denomination;
        /**
         * As an int, a value such as 90 divided by 100 gives 0 in int arithmetic, while 90 / 100.0
         * gives 0.9.
         */
        private int discount_percent;
        private int start_at;
        private int end_at;
        private double used_amount;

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

        public double getUsed_amount() {
            return used_amount;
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

        public void setUsed_amount(double used_amount) {
            this.used_amount = used_amount;
        }
    }

    /**
     * Carries only id, shop_id, denomination, min_amount and the two times, with no is_use flag
     * and no shop details.
     */
    public static class CouponBean {

        private int id;
        private int shop_id;
        private double denomination;
        private double min_amount;
        private int expire_at;
        private String created_at;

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

        public double getMin_amount() {
            return min_amount;
        }

        public int getShop_id() {
            return shop_id;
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

        public void setMin_amount(double min_amount) {
            this.min_amount = min_amount;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }
    }

    /**
     * type is an int and type_name a String stored independently; nothing maps one to the other,
     * so changing type leaves type_name as it was.
     */
    public static class ActivityBean {

        private int id;
        private String title;
        private int type;
        private String type_name;
        /**
         * Fields in ExtraBean that an entry does not use keep their defaults (0, 0.0 or null), so
         * a stock or num of 0 can mean either unset or a real zero.
         */
        private ExtraBean extra;
        private String rule;
        private int start_at;
        private int end_at;
        private String created_at;

        public String getCreated_at() {
            return created_at;
        }

        public int getEnd_at() {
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

        public int getStart_at() {
            return start_at;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEnd_at(int end_at) {
            this.end_at = end_at;
        }

        public void setExtra(ExtraBean extra) {
            this.extra = extra;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setStart_at(int start_at) {
            this.start_at = start_at;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * One class holds the fields for every activity kind together; fields that do not apply to
         * a given entry simply stay at their defaults.
         */
        public static class ExtraBean {

            private double satisfy_amount;
            private int display_type;
            private int one_limit;
            private int send_num;
            private String present;
            /**
             * Each element pairs a satisfy string with a reduction string; null when unset, and
             * kept in stored order since nothing here sorts it.
             */
            private List<ChargingConfigBean> charging_config;
            /**
             * Boxed Integers: an element can be null, and unboxing it into an int throws
             * NullPointerException; contains(5) autoboxes and matches by value through
             * Integer.equals.
             */
            private List<Integer> goods_ids;
            private int num;
            private int discount;
            private int stock;
            //优惠券的数据
            private double denomination;
            /**
             * Together with denomination above, these fields repeat names from
             * CouponCenterListBean.CouponCenterBean.ExtraBean, plus amount; they are separate
             * fields and nothing copies values between the two classes.
             */
            private int expire_time;
            private int use_limit;
            private double min_amount;
            private int create_num;
            private double amount;

            public double getAmount() {
                return amount;
            }

            public List<ChargingConfigBean> getCharging_config() {
                return charging_config;
            }

            public int getCreate_num() {
                return create_num;
            }

            public double getDenomination() {
                return denomination;
            }

            public int getDiscount() {
                return discount;
            }

            public int getDisplay_type() {
                return display_type;
            }

            public int getExpire_time() {
                return expire_time;
            }

            public List<Integer> getGoods_ids() {
                return goods_ids;
            }

            public double getMin_amount() {
                return min_amount;
            }

            public int getNum() {
                return num;
            }

            public int getOne_limit() {
                return one_limit;
            }

            public String getPresent() {
                return present;
            }

            public double getSatisfy_amount() {
                return satisfy_amount;
            }

            public int getSend_num() {
                return send_num;
            }

            public int getStock() {
                return stock;
            }

            public int getUse_limit() {
                return use_limit;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setCharging_config(List<ChargingConfigBean> charging_config) {
                this.charging_config = charging_config;
            }

            public void setCreate_num(int create_num) {
                this.create_num = create_num;
            }

            public void setDenomination(double denomination) {
                this.denomination = denomination;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setDisplay_type(int display_type) {
                this.display_type = display_type;
            }

            public void setExpire_time(int expire_time) {
                this.expire_time = expire_time;
            }

            public void setGoods_ids(List<Integer> goods_ids) {
                this.goods_ids = goods_ids;
            }

            public void setMin_amount(double min_amount) {
                this.min_amount = min_amount;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setOne_limit(int one_limit) {
                this.one_limit = one_limit;
            }

            public void setPresent(String present) {
                this.present = present;
            }

            public void setSatisfy_amount(double satisfy_amount) {
                this.satisfy_amount = satisfy_amount;
            }

            public void setSend_num(int send_num) {
                this.send_num = send_num;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setUse_limit(int use_limit) {
                this.use_limit = use_limit;
            }

            /**
             * satisfy and reduction are Strings, so numeric use needs parsing:
             * Double.parseDouble("100") gives 100.0, and a non-numeric value throws
             * NumberFormatException.
             */
            public static class ChargingConfigBean {

                private String satisfy;
                private String reduction;

                public String getReduction() {
                    return reduction;
                }

                public String getSatisfy() {
                    return satisfy;
                }

                public void setReduction(String reduction) {
                    this.reduction = reduction;
                }

                public void setSatisfy(String satisfy) {
                    this.satisfy = satisfy;
                }
            }
        }
    }
}
