/*
 * Bundles one message: an InformationBean with content, read flag and link id, a nested
 * UserInfoBean with avatar and name, and an InfoBean that has no fields. All three are references
 * left null until set.
 */
package module.bean;

public class MsgBean {
	private InfoBean info;
	private InformationBean information;
	private UserInfoBean user_info;

	public InfoBean getInfo() {
		return info;
	}

	public InformationBean getInformation() {
		return information;
	}

	public UserInfoBean getUser_info() {
		return user_info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	public void setInformation(InformationBean information) {
		this.information = information;
	}

	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}

	/**
	 * Declares no members, so an instance carries no data. Only whether it is null can be
	 * observed.
	 */
	public static class InfoBean {
	}

	public static class InformationBean {
		private String content;
		private String created_at;
		private int id;
		/**
		 * is_read is an int, so any value is stored. Nothing here updates it.
		 */
		private int is_read;
		private int link_id;
		private int type;

		public String getContent() {
			return content;
		}

		public String getCreated_at() {
			return created_at;
		}

		public int getId() {
			return id;
		}

		public int getIs_read() {
			return is_read;
		}

		public int getLink_id() {
			return link_id;
		}

		public int getType() {
			return type;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIs_read(int is_read) {
			this.is_read = is_read;
		}

		public void setLink_id(int link_id) {
			this.link_id = link_id;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * A nested type, distinct from the package-level UserInfoBean. Code outside MsgBean must refer
	 * to it as MsgBean.UserInfoBean.
	 */
	public static class UserInfoBean {
		private String avatar;
		private String name;

		public String getAvatar() {
			return avatar;
		}

		public String getName() {
			return name;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
