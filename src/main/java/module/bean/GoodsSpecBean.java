/*
 * Groups a named spec with its list of items. Each ItemsBean holds an int id, an item String, and
 * a price and count that are also kept as Strings.
 */
package module.bean;

import java.util.List;

public class GoodsSpecBean {
	private int id;
	private String name;
	private List<ItemsBean> items;

	public int getId() {
		return id;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItems(List<ItemsBean> items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static class ItemsBean {
		private int id;
		private String item;
		/**
		 * price and count are stored as text, so arithmetic on them needs parsing first.
		 */
		private String price;
		private String count;

		/**
		 * Leaves id at 0 and every String null.
		 */
		public ItemsBean() {
		}

		/**
		 * Sets only id and item. price and count stay null, so callers reading them must handle
		 * null.
		 */
		public ItemsBean(int id, String item) {
			this.id = id;
			this.item = item;
		}
		public ItemsBean(int id, String item, String price, String count) {
			this.id = id;
			this.item = item;
			this.price = price;
			this.count = count;

		}

		public String getCount() {
			return count;
		}

		public int getId() {
			return id;
		}

		public String getItem() {
			return item;
		}

		public String getPrice() {
			return price;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setItem(String item) {
			this.item = item;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
