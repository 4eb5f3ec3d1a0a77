/*
 * Holds one event record as plain mutable data: top-level scalar fields, an ExtraBean with numeric
 * settings, and inside that a list of ChargingConfigBean pairs. Nothing is computed or checked.
 * Every getter returns what the matching setter last stored, or the Java default (null, 0, 0.0)
 * when it was never set. Reading goes top-down, getExtra() then getCharging_config(), and each
 * step can return null, so callers must check before walking further.
 */
package module.bean;

import java.util.List;

public class EventBean {
	/**
	 * created_at, start_at and end_at are kept as raw Strings. Nothing parses them or enforces
	 * that start comes before end, so a caller comparing them must parse them first.
	 */
	private String created_at;
	private String end_at;
	private ExtraBean extra;
	private int id;
	private String rule;
	private String start_at;
	private String title;
	/**
	 * type is a numeric code and type_name a text field. They are set independently, so nothing
	 * keeps them in agreement.
	 */
	private int type;
	private String type_name;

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

	public String getStart_at() {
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

	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	/**
	 * Stores the passed reference itself, so later changes to that ExtraBean show through
	 * getExtra().
	 */
	public void setExtra(ExtraBean extra) {
		this.extra = extra;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setStart_at(String start_at) {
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
	 * A static nested class, so it can be created without an EventBean instance. It mixes double
	 * amounts with int counts and limits.
	 */
	public static class ExtraBean {
		private double amount;
		/**
		 * Null until set. A null list and an empty list are different states to a caller.
		 */
		private List<ChargingConfigBean> charging_config;
		private int create_num;
		private double denomination;
		private int discount;
		private int display_type;
		private int expire_time;
		private List<Integer> goods_ids;
		private double min_amount;
		private int num;
		private int one_limit;
		private double satisfy_amount;
		private int send_num;
		private int stock;
		private int use_limit;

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
		 * Each entry keeps satisfy and reduction as Strings, unlike the double satisfy_amount
		 * above. Numeric use needs parsing, which can fail on non-numeric text.
		 */
		public static class ChargingConfigBean {
			private String reduction;
			private String satisfy;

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
