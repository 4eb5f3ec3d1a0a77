/*
 * Aggregates several independent sections into one object: contact text, a rider and a shop
 * application status, rider and shop info with unread counts, update data, and user info. Every
 * section is an object reference that stays null until set, so each getter result must be
 * null-checked before its fields are read. ApplyBean is reused for both rider_apply and
 * shop_apply, so code that handles one application status handles the other the same way.
 */
package module.bean;

public class InitInfoBean {
	private ContactBean contact;
	private ApplyBean rider_apply;
	/**
	 * rider_info and shop_info use different classes, though each carries its own unread_info_num.
	 */
	private RiderInfoBean rider_info;
	private ApplyBean shop_apply;
	private ShopInfoBean shop_info;
	private UpdateDataBean update_data;
	/**
	 * UserInfoBean here resolves to the package-level class of that name. It is not the nested
	 * MsgBean.UserInfoBean, which would need qualifying.
	 */
	private UserInfoBean user_info;

	public ContactBean getContact() {
		return contact;
	}

	public ApplyBean getRider_apply() {
		return rider_apply;
	}

	public RiderInfoBean getRider_info() {
		return rider_info;
	}

	public ApplyBean getShop_apply() {
		return shop_apply;
	}

	public ShopInfoBean getShop_info() {
		return shop_info;
	}

	public UpdateDataBean getUpdate_data() {
		return update_data;
	}

	public UserInfoBean getUser_info() {
		return user_info;
	}

	public void setContact(ContactBean contact) {
		this.contact = contact;
	}

	public void setRider_apply(ApplyBean rider_apply) {
		this.rider_apply = rider_apply;
	}

	public void setRider_info(RiderInfoBean rider_info) {
		this.rider_info = rider_info;
	}

	public void setShop_apply(ApplyBean shop_apply) {
		this.shop_apply = shop_apply;
	}

	public void setShop_info(ShopInfoBean shop_info) {
		this.shop_info = shop_info;
	}

	public void setUpdate_data(UpdateDataBean update_data) {
		this.update_data = update_data;
	}

	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}

	public static class ContactBean {
		private String kf_contact;
		private String kf_notice;

		public String getKf_contact() {
			return kf_contact;
		}

		public String getKf_notice() {
			return kf_notice;
		}

		public void setKf_contact(String kf_contact) {
			this.kf_contact = kf_contact;
		}

		public void setKf_notice(String kf_notice) {
			this.kf_notice = kf_notice;
		}
	}

	public static class ApplyBean {
		private String content;
		/**
		 * status is an int code with no range check. Its default 0 cannot be told apart from an
		 * explicitly stored 0.
		 */
		private int status;
		private String title;

		public String getContent() {
			return content;
		}

		public int getStatus() {
			return status;
		}

		public String getTitle() {
			return title;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class RiderInfoBean {
		/**
		 * in_work is an int, not a boolean, so any value is stored as given.
		 */
		private int in_work;
		private int unread_info_num;

		public int getIn_work() {
			return in_work;
		}

		public int getUnread_info_num() {
			return unread_info_num;
		}

		public void setIn_work(int in_work) {
			this.in_work = in_work;
		}

		public void setUnread_info_num(int unread_info_num) {
			this.unread_info_num = unread_info_num;
		}
	}

	public static class ShopInfoBean {
		private String mobile;
		private String name;
		/**
		 * The unread counts in RiderInfoBean and ShopInfoBean are kept separately. Nothing here
		 * sums or syncs them.
		 */
		private int unread_info_num;

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}

		public int getUnread_info_num() {
			return unread_info_num;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUnread_info_num(int unread_info_num) {
			this.unread_info_num = unread_info_num;
		}
	}

	public static class UpdateDataBean {
		private String desc;
		private String download_url;
		/**
		 * Because this field is a boolean, its getter follows the bean pattern isNeed_update
		 * rather than getNeed_update.
		 */
		private boolean need_update;
		private String title;
		/**
		 * upgrade_at is a raw String and upgrade_type an int code. Neither is parsed or checked
		 * here.
		 */
		private String upgrade_at;
		private int upgrade_type;

		public String getDesc() {
			return desc;
		}

		public String getDownload_url() {
			return download_url;
		}

		public String getTitle() {
			return title;
		}

		public String getUpgrade_at() {
			return upgrade_at;
		}

		public int getUpgrade_type() {
			return upgrade_type;
		}

		public boolean isNeed_update() {
			return need_update;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

		public void setNeed_update(boolean need_update) {
			this.need_update = need_update;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUpgrade_at(String upgrade_at) {
			this.upgrade_at = upgrade_at;
		}

		public void setUpgrade_type(int upgrade_type) {
			this.upgrade_type = upgrade_type;
		}
	}
}
