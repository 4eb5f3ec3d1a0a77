/*
 * Wraps a single BalanceBean that holds an order's cost parts and deductions as doubles. Each
 * value is stored as given. total_deduct and total_price are separate fields, not computed from
 * the parts, so they can differ from any sum a caller works out. balance is null until set.
 */
package module.bean;

public class OrderCommitDiscountBean {
	private BalanceBean balance;

	public BalanceBean getBalance() {
		return balance;
	}

	public void setBalance(BalanceBean balance) {
		this.balance = balance;
	}

	/**
	 * This nested BalanceBean is distinct from OrderConfirmBean.BalanceBean, which keeps its
	 * amounts as int. The two types are not interchangeable.
	 */
	public static class BalanceBean {
		private double activity_deduct;
		private double cash_coupon_deduct;
		private double coupon_deduct;
		private double delivery_cost;
		private double delivery_deduct;
		private double discount_deduct;
		private double goods_cost;
		private double meal_cost;
		private double package_cost;
		/**
		 * Not derived from the deduct fields above. For example, with activity_deduct 2.0 and
		 * coupon_deduct 3.0, total_deduct still reads 0.0 unless it is set.
		 */
		private double total_deduct;
		/**
		 * Stored independently of goods_cost, delivery_cost and the other parts. The class never
		 * recalculates it after a setter changes a part.
		 */
		private double total_price;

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

		public double getDelivery_deduct() {
			return delivery_deduct;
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

		public double getTotal_price() {
			return total_price;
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

		public void setDelivery_deduct(double delivery_deduct) {
			this.delivery_deduct = delivery_deduct;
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

		public void setTotal_price(double total_price) {
			this.total_price = total_price;
		}
	}
}
