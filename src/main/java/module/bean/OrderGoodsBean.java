/*
 * Describes one line of an order: which goods, how many, at what price, the chosen attribute
 * values, and a nested record with a title, image and package price. Fields are stored and
 * returned as given, with no derived values and no validation.
 */
package module.bean;

import java.util.List;

public class OrderGoodsBean {

    /**
     * Null until set, and stored by reference rather than copied.
     */
    private List<String> attr_val;
    private int goods_id;
    private String goods_spec_val;
    private int num;
    private int order_id;
    private double price;
    /**
     * Stored independently of price and num. Setting price to 2.5 and num to 3 leaves this
     * unchanged rather than 7.5.
     */
    private double price_sum;
    private SnapGoodsInfoBean snap_goods_info;

    public List<String> getAttr_val() {
        return attr_val;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_spec_val() {
        return goods_spec_val;
    }

    public int getNum() {
        return num;
    }

    public int getOrder_id() {
        return order_id;
    }

    public double getPrice() {
        return price;
    }

    public double getPrice_sum() {
        return price_sum;
    }

    public SnapGoodsInfoBean getSnap_goods_info() {
        return snap_goods_info;
    }

    public void setAttr_val(List<String> attr_val) {
        this.attr_val = attr_val;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_spec_val(String goods_spec_val) {
        this.goods_spec_val = goods_spec_val;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_sum(double price_sum) {
        this.price_sum = price_sum;
    }

    public void setSnap_goods_info(SnapGoodsInfoBean snap_goods_info) {
        this.snap_goods_info = snap_goods_info;
    }


    /**
     * Static nested holder for a title, an image string and a package price belonging to this
     * order line.
     */
    public static class SnapGoodsInfoBean {

        private String image;
        private double package_price;
        private String title;

        public String getImage() {
            return image;
        }

        public double getPackage_price() {
            return package_price;
        }

        public String getTitle() {
            return title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPackage_price(double package_price) {
            this.package_price = package_price;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
