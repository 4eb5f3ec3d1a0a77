/*
 * Collects an address, shop info, cart entries and a cost BalanceBean in one object. Each is a
 * reference that stays null until set.
 */
package module.bean;

import java.util.List;

public class OrderConfirmBean {

	private AddressBean address;
	private BalanceBean balance;
	private ShopBean shop_info;
	/**
	 * Elements are the nested Bean type of the package-level CartBean class.
	 */
	private List<CartBean.Bean> cart_list;

	public AddressBean getAddress() {
		return address;
	}

	public BalanceBean getBalance() {
		return balance;
	}

	public List<CartBean.Bean> getCart_list() {
		return cart_list;
	}

	public ShopBean getShop_info() {
		return shop_info;
	}

	public void setAddress(AddressBean address) {
		this.address = address;
	}

	public void setBalance(BalanceBean balance) {
		this.balance = balance;
	}

	public void setCart_list(List<CartBean.Bean> cart_list) {
		this.cart_list = cart_list;
	}

	public void setShop_info(ShopBean shop_info) {
		this.shop_info = shop_info;
	}

	/**
	 * Inside this class, BalanceBean names this nested type, not
	 * OrderCommitDiscountBean.BalanceBean. Its amounts are int, so a fractional value such as 12.5
	 * cannot be held and must be converted before storing.
	 */
	public static class BalanceBean {
		private int delivery_cost;
		private int goods_cost;
		private int package_cost;
		private int total_price;

		public int getDelivery_cost() {
			return delivery_cost;
		}

		public int getGoods_cost() {
			return goods_cost;
		}

		public int getPackage_cost() {
			return package_cost;
		}

		public int getTotal_price() {
			return total_price;
		}

		public void setDelivery_cost(int delivery_cost) {
			this.delivery_cost = delivery_cost;
		}

		public void setGoods_cost(int goods_cost) {
			this.goods_cost = goods_cost;
		}

		public void setPackage_cost(int package_cost) {
			this.package_cost = package_cost;
		}

		public void setTotal_price(int total_price) {
			this.total_price = total_price;
		}
	}
}
