/*
 * Models the answer for a cart or an order to confirm: balance, address, shop, deduction and the
 * earliest delivery time, beside a list of Bean lines. A Bean is either parsed from the server or
 * built from a GoodsBean with a chosen spec and attribute indexes. In the second case its price,
 * spec text and attribute texts are fixed when it is built.
 */
package module.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's cart (cartList) or the order to confirm (orderConfirm).
 */
public class CartBean {

    private BalanceBean balance;
    /**
     * No default is set here, unlike the attribute lists in Bean, so it stays null until it is
     * set.
     */
    private List<Bean> cart_list;
    private ShopBean shop_info;
    private AddressBean address;
    private OtherBean other;
    private DiscountBean deduct;

    public BalanceBean getBalance() {
        return balance;
    }

    public List<Bean> getCart_list() {
        return cart_list;
    }

    public ShopBean getShop_info() {
        return shop_info;
    }

    public AddressBean getAddress() {
        return address;
    }

    public OtherBean getOther() {
        return other;
    }

    public DiscountBean getDeduct() {
        return deduct;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public void setCart_list(List<Bean> cart_list) {
        this.cart_list = cart_list;
    }

    public void setShop_info(ShopBean shop_info) {
        this.shop_info = shop_info;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    public void setDeduct(DiscountBean deduct) {
        this.deduct = deduct;
    }

    public static class OtherBean {

        /**
         * The first delivery time offered, in seconds.
         */
        private int init_take_at;

        public int getInit_take_at() {
            return init_take_at;
        }

        public void setInit_take_at(int init_take_at) {
            this.init_take_at = init_take_at;
        }
    }

    /**
     * One cart line: a goods with its chosen spec and attribute values.
     */
    public static class Bean {

        private int goods_id;
        private int goods_spec_id;
        private String title;
        private String image;
        private String spec_item_val;
        /**
         * Both lists start empty, so a line made with the no-argument constructor gives empty
         * lists, not null.
         */
        private List<String> attr_val = new ArrayList<>();
        private List<Integer> attr_val_index = new ArrayList<>();
        private int num;
        private double price;
        private double package_price;

        public Bean() {
        }

        /**
         * A new line for goods: the spec with id specId (0 for none) gives price and spec text,
         * attrIdx picks one value of each of the goods' attributes.
         */
        public Bean(GoodsBean goods, int specId, List<Integer> attrIdx, int num) {
            goods_id = goods.getId();
            goods_spec_id = specId;
            title = goods.getTitle();
            image = goods.getImage();
            // The goods' own price stands unless a spec matches. Example: a goods at 10.0 with a
            // spec of id 3 priced 12.5 gives 12.5 and that spec's text for specId 3. With specId 0
            // and no spec of that id, the price stays 10.0 and spec_item_val stays null.
            price = goods.getPrice();
            package_price = goods.getPackage_price();
            // The loop does not stop at the first match, so if two specs share the id, the last
            // one wins.
            for (GoodsBean.SpecBean spec : goods.getGoods_specs()) {
                if (spec.getGoods_spec_id() == specId) {
                    spec_item_val = spec.getSpec_item_val();
                    price = spec.getPrice();
                }
            }
            for (int i = 0; i < attrIdx.size(); i++) {
                // Index i of attrIdx picks a value of attribute i. Example: [1, 0] takes the
                // second value of the first attribute and the first value of the second. An index
                // past a value list, or more indexes than attributes, throws
                // IndexOutOfBoundsException.
                attr_val.add(goods.getGoods_attributes().get(i).getAttr_val().get(attrIdx.get(i)));
            }
            // The indexes are copied into the line's own list, so later changes to attrIdx do not
            // reach it.
            attr_val_index.addAll(attrIdx);
            this.num = num;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getGoods_spec_id() {
            return goods_spec_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getSpec_item_val() {
            return spec_item_val;
        }

        public List<String> getAttr_val() {
            return attr_val;
        }

        public List<Integer> getAttr_val_index() {
            return attr_val_index;
        }

        public int getNum() {
            return num;
        }

        public double getPrice() {
            return price;
        }

        public double getPackage_price() {
            return package_price;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_spec_id(int goods_spec_id) {
            this.goods_spec_id = goods_spec_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSpec_item_val(String spec_item_val) {
            this.spec_item_val = spec_item_val;
        }

        public void setAttr_val(List<String> attr_val) {
            this.attr_val = attr_val;
        }

        public void setAttr_val_index(List<Integer> attr_val_index) {
            this.attr_val_index = attr_val_index;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPackage_price(double package_price) {
            this.package_price = package_price;
        }
    }
}
