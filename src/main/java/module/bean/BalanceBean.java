/*
 * Holds the cost and deduction amounts of one settlement as independent doubles with plain getters
 * and setters. No method computes anything, so total_deduct is only what was stored; nothing here
 * sums the activity, cash-coupon, discount and coupon deductions into it or keeps them consistent.
 */
package module.bean;

public class BalanceBean {

    /**
     * Every amount defaults to 0.0 until set, so an absent value reads the same as a real zero.
     */
    private double package_cost;
    private double goods_cost;
    private double delivery_cost;
    private double platform_amount;
    private double shop_amount;
    private double meal_cost;
    private double activity_deduct;
    private double cash_coupon_deduct;
    private double discount_deduct;
    private double coupon_deduct;
    /**
     * Any sum a caller forms from these fields is double arithmetic: 0.1 + 0.2, for example,
     * evaluates to 0.30000000000000004, not 0.3, so a hand-computed total compared with == against
     * total_deduct can differ in its last bits.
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

    public double getPlatform_amount() {
        return platform_amount;
    }

    public double getShop_amount() {
        return shop_amount;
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

    public void setPlatform_amount(double platform_amount) {
        this.platform_amount = platform_amount;
    }

    public void setShop_amount(double shop_amount) {
        this.shop_amount = shop_amount;
    }

    public void setTotal_deduct(double total_deduct) {
        this.total_deduct = total_deduct;
    }
}
