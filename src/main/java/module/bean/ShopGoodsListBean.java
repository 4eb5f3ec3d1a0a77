/*
 * Wraps a list of GoodsTypeBean entries, stored and returned by reference and null until set.
 */
package module.bean;

import java.util.List;

public class ShopGoodsListBean {

    private List<GoodsTypeBean> shop_goods;

    public List<GoodsTypeBean> getShop_goods() {
        return shop_goods;
    }

    public void setShop_goods(List<GoodsTypeBean> shop_goods) {
        this.shop_goods = shop_goods;
    }
}
