/*
 * Holds two lists, one of AdsBean entries with picture and link and one of NavsBean entries with
 * icon, title and link id. Both lists stay null until set and are stored by reference, not copied.
 */
package module.bean;

import java.util.List;

public class HomeBean {
	private List<AdsBean> ads;
	private List<NavsBean> navs;

	public List<AdsBean> getAds() {
		return ads;
	}

	public List<NavsBean> getNavs() {
		return navs;
	}

	public void setAds(List<AdsBean> ads) {
		this.ads = ads;
	}

	public void setNavs(List<NavsBean> navs) {
		this.navs = navs;
	}

	/**
	 * plate_id and plate_type are plain ints. Nothing here relates them to link, which is kept as
	 * given.
	 */
	public static class AdsBean {
		private int id;
		private String link;
		private String picture;
		private int plate_id;
		private int plate_type;

		public int getId() {
			return id;
		}

		public String getLink() {
			return link;
		}

		public String getPicture() {
			return picture;
		}

		public int getPlate_id() {
			return plate_id;
		}

		public int getPlate_type() {
			return plate_type;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public void setPlate_id(int plate_id) {
			this.plate_id = plate_id;
		}

		public void setPlate_type(int plate_type) {
			this.plate_type = plate_type;
		}
	}

	public static class NavsBean {
		private String created_at;
		private String icon;
		private int id;
		/**
		 * link_id is a String, while id in the same class is an int, so comparing it with a
		 * numeric id needs conversion.
		 */
		private String link_id;
		private String title;
		/**
		 * type is free text rather than a numeric code, so matching on it means an exact String
		 * comparison.
		 */
		private String type;

		public String getCreated_at() {
			return created_at;
		}

		public String getIcon() {
			return icon;
		}

		public int getId() {
			return id;
		}

		public String getLink_id() {
			return link_id;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLink_id(String link_id) {
			this.link_id = link_id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
