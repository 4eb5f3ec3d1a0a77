/*
 * Describes one shop in a search result: identity, avatar, rating, business hours and status
 * flags, prices, distance, deductions, offered take types and matching goods. Like ShopBean, it
 * stores every value as given with no parsing or checks. It carries fewer fields than ShopBean,
 * adds a goods list, and types start_price as double.
 */
package module.bean;

import java.util.List;

public class SearchResultBean {

    private String avatar;
    /**
     * Kept as a String, as is month_order; callers that need numbers must parse them themselves.
     */
    private String avg_score;
    /**
     * Start and end are plain ints. Nothing checks that start comes before end, and no unit is
     * fixed here.
     */
    private int business_end;
    private int business_start;
    private int cook_time;
    private DiscountBean deduct;
    private double distance;
    private String goods_cat_ids_str;
    private int id;
    /**
     * in_business and is_business are separate int fields, and nothing here keeps them consistent.
     */
    private int in_business;
    private int is_business;
    private String month_order;
    private String name;
    /**
     * A double here, where ShopBean uses float for the same name.
     */
    private double start_price;
    /**
     * available_take_types holds ShopTypeBean objects while take_types holds Strings. Each is set
     * on its own.
     */
    private List<ShopTypeBean> available_take_types;
    /**
     * Null until set, and shared by reference with whoever set it.
     */
    private List<GoodsBean> goods;
    private List<String> take_types;

    public List<ShopTypeBean> getAvailable_take_types() {
        return available_take_types;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public int getBusiness_end() {
        return business_end;
    }

    public int getBusiness_start() {
        return business_start;
    }

    public int getCook_time() {
        return cook_time;
    }

    public DiscountBean getDeduct() {
        return deduct;
    }

    public double getDistance() {
        return distance;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public String getGoods_cat_ids_str() {
        return goods_cat_ids_str;
    }

    public int getId() {
        return id;
    }

    public int getIn_business() {
        return in_business;
    }

    public int getIs_business() {
        return is_business;
    }

    public String getMonth_order() {
        return month_order;
    }

    public String getName() {
        return name;
    }

    public double getStart_price() {
        return start_price;
    }

    public List<String> getTake_types() {
        return take_types;
    }

    public void setAvailable_take_types(List<ShopTypeBean> available_take_types) {
        this.available_take_types = available_take_types;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public void setBusiness_end(int business_end) {
        this.business_end = business_end;
    }

    public void setBusiness_start(int business_start) {
        this.business_start = business_start;
    }

    public void setCook_time(int cook_time) {
        this.cook_time = cook_time;
    }

    public void setDeduct(DiscountBean deduct) {
        this.deduct = deduct;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public void setGoods_cat_ids_str(String goods_cat_ids_str) {
        this.goods_cat_ids_str = goods_cat_ids_str;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIn_business(int in_business) {
        this.in_business = in_business;
    }

    public void setIs_business(int is_business) {
        this.is_business = is_business;
    }

    public void setMonth_order(String month_order) {
        this.month_order = month_order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_price(double start_price) {
        this.start_price = start_price;
    }

    public void setTake_types(List<String> take_types) {
        this.take_types = take_types;
    }
}
