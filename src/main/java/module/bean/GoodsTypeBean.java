/*
 * One category of goods with its id, its name and the GoodsBean list it holds, which stays null
 * until set, since no default is given.
 */
package module.bean;

import java.util.List;

public class GoodsTypeBean {

    private int id;
    private String name;
    private List<GoodsBean> goods;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }
}
