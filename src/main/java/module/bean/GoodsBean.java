/*
 * Describes one goods item with price, stock and images, plus optional lists of attributes and of
 * per-spec variants held in SpecBean. Fields are filled by setters and read back unchanged. Lists
 * are null and numbers are zero until set. A SpecBean carries its own price and goods_stock,
 * separate from the item-level price and goods_stock, and nothing here ties the two together.
 */
package module.bean;

import java.util.List;

public class GoodsBean {
	private String description;
	private int goods_stock;
	private int id;
	private String image;
	private String image_thumb;
	private int is_spec;
	private int month_sale_num;
	private int on_shelf;
	/**
	 * Prices are doubles, so sums of them can carry binary rounding error. Round before display or
	 * exact comparison.
	 */
	private double package_price;
	private double price;
	private int shop_cat_id;
	/**
	 * shop_cat_id and shop_cat_id_val are stored separately, so the text is never derived from the
	 * id.
	 */
	private String shop_cat_id_val;
	private String title;
	/**
	 * The element type GoodsAttributeChooseBean is a separate package-level class. The setter
	 * keeps the given list by reference.
	 */
	private List<GoodsAttributeChooseBean> goods_attributes;
	private List<SpecBean> goods_specs;

	public String getDescription() {
		return description;
	}

	public List<GoodsAttributeChooseBean> getGoods_attributes() {
		return goods_attributes;
	}

	public List<SpecBean> getGoods_specs() {
		return goods_specs;
	}

	public int getGoods_stock() {
		return goods_stock;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImage_thumb() {
		return image_thumb;
	}

	public int getIs_spec() {
		return is_spec;
	}

	public int getMonth_sale_num() {
		return month_sale_num;
	}

	public int getOn_shelf() {
		return on_shelf;
	}

	public double getPackage_price() {
		return package_price;
	}

	public double getPrice() {
		return price;
	}

	public int getShop_cat_id() {
		return shop_cat_id;
	}

	public String getShop_cat_id_val() {
		return shop_cat_id_val;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGoods_attributes(List<GoodsAttributeChooseBean> goods_attributes) {
		this.goods_attributes = goods_attributes;
	}

	public void setGoods_specs(List<SpecBean> goods_specs) {
		this.goods_specs = goods_specs;
	}

	public void setGoods_stock(int goods_stock) {
		this.goods_stock = goods_stock;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImage_thumb(String image_thumb) {
		this.image_thumb = image_thumb;
	}

	public void setIs_spec(int is_spec) {
		this.is_spec = is_spec;
	}

	public void setMonth_sale_num(int month_sale_num) {
		this.month_sale_num = month_sale_num;
	}

	public void setOn_shelf(int on_shelf) {
		this.on_shelf = on_shelf;
	}

	public void setPackage_price(double package_price) {
		this.package_price = package_price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setShop_cat_id(int shop_cat_id) {
		this.shop_cat_id = shop_cat_id;
	}

	public void setShop_cat_id_val(String shop_cat_id_val) {
		this.shop_cat_id_val = shop_cat_id_val;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A static nested variant record. goods_spec_id identifies it and spec_item_val holds its
	 * value as text.
	 */
	public static class SpecBean {
		private int goods_spec_id;
		/**
		 * Stock for this variant alone, independent of the outer GoodsBean goods_stock.
		 */
		private int goods_stock;
		private double price;
		/**
		 * Holds one int, so only a single id fits per SpecBean.
		 */
		private int spec_item_ids;
		private String spec_item_val;

		public int getGoods_spec_id() {
			return goods_spec_id;
		}

		public int getGoods_stock() {
			return goods_stock;
		}

		public double getPrice() {
			return price;
		}

		public int getSpec_item_ids() {
			return spec_item_ids;
		}

		public String getSpec_item_val() {
			return spec_item_val;
		}

		public void setGoods_spec_id(int goods_spec_id) {
			this.goods_spec_id = goods_spec_id;
		}

		public void setGoods_stock(int goods_stock) {
			this.goods_stock = goods_stock;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setSpec_item_ids(int spec_item_ids) {
			this.spec_item_ids = spec_item_ids;
		}

		public void setSpec_item_val(String spec_item_val) {
			this.spec_item_val = spec_item_val;
		}
	}
}
