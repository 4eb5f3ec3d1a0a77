/*
 * Holds one order as flat fields plus a nested ShopBean, with status codes, a payment flag, a
 * total and timestamps. Values are stored and returned unchanged. Nothing derives status from
 * is_pay or cook_status, and nothing checks total_price. shop_id and shop_info are set separately,
 * so they can disagree, or the info can be null while the id is set.
 */
package module.bean;

public class OrderBean {
	private int cook_status;
	private String created_at;
	private int customer_num;
	private int id;
	private int is_comment;
	private int is_pay;
	private String note;
	/**
	 * order_sn is a String, so leading zeros or letters in it are kept, unlike the int id.
	 */
	private String order_sn;
	private String pay_type;
	private int rider_order_id;
	private int shop_id;
	private int status;
	/**
	 * take_at is an int while created_at is a String. The two times use different formats and
	 * cannot be compared directly.
	 */
	private int take_at;
	private int take_type;
	/**
	 * Stored as a double, so checks for an exact total should allow for rounding.
	 */
	private double total_price;
	private ShopBean shop_info;

	public int getCook_status() {
		return cook_status;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getCustomer_num() {
		return customer_num;
	}

	public int getId() {
		return id;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public String getNote() {
		return note;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getPay_type() {
		return pay_type;
	}

	public int getRider_order_id() {
		return rider_order_id;
	}

	public int getShop_id() {
		return shop_id;
	}
	public ShopBean getShop_info() {
		return shop_info;
	}
	public int getStatus() {
		return status;
	}

	public int getTake_at() {
		return take_at;
	}

	public int getTake_type() {
		return take_type;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setCook_status(int cook_status) {
		this.cook_status = cook_status;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setCustomer_num(int customer_num) {
		this.customer_num = customer_num;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setRider_order_id(int rider_order_id) {
		this.rider_order_id = rider_order_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}
	public void setShop_info(ShopBean shop_info) {
		this.shop_info = shop_info;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTake_at(int take_at) {
		this.take_at = take_at;
	}

	public void setTake_type(int take_type) {
		this.take_type = take_type;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}
}
