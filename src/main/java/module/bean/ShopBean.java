/*
 * Holds a shop's profile and account figures in one container: address, location, hours, status
 * flags, prices and fees, kind, description, category ids and image lists. It also carries today's
 * inpour count and amount and a can_withdrawal balance. Each field has a getter and setter that
 * store and return the value as given, with no parsing, range checks or derived values. Lists are
 * kept by reference and start null; numbers start at zero.
 */
package module.bean;

import java.util.List;

public class ShopBean {

    /**
     * Snake_case names are kept as they stand. Under a name-based mapper such as Gson's default,
     * each field name is its key.
     */
    private String address;
    private String avatar;
    /**
     * Kept as a String, like month_order, and nothing here parses it.
     */
    private String avg_score;
    private int business_end;
    private int business_start;
    private int cook_time;
    private DiscountBean deduct;
    private double distance;
    /**
     * The string goods_cat_ids_str and the list goods_cat_ids both exist. Each is set separately,
     * and neither is derived from the other.
     */
    private String goods_cat_ids_str;
    /**
     * id and shop_id are two separate ints; neither is filled from the other.
     */
    private int id;
    private int in_business;
    private int is_business;
    private String month_order;
    private String name;
    private String region_name;
    /**
     * A float here, where SearchResultBean uses double, so a value such as 0.1 is held with float
     * precision.
     */
    private float start_price;
    private List<ShopTypeBean> available_take_types;
    private List<String> take_types;
    private String contact_phone;
    private int shop_id;
    /**
     * today_inpour_order and today_inpour_amount are stored as given; nothing computes them from
     * orders.
     */
    private int today_inpour_order;
    private double today_inpour_amount;
    /**
     * Both coordinates read 0.0 when never set.
     */
    private double lat;
    private double lon;
    private double meal_fee;
    /**
     * Stored as given. TotalInfoBean in ShopFinanceBean has a field with the same name, but
     * nothing ties the two together.
     */
    private double can_withdrawal;
    /**
     * shop_kind and shop_kind_str are independent Strings, each set on its own.
     */
    private String shop_kind;
    private String shop_kind_str;
    private String description;
    private List<Integer> goods_cat_ids;
    /**
     * Image lists start null and are shared with the caller, not copied. An empty list and null
     * are different states.
     */
    private List<String> business_images;
    private List<String> dining_images;

    public String getAddress() {
        return address;
    }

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

    public String getRegion_name() {
        return region_name;
    }

    public float getStart_price() {
        return start_price;
    }

    public List<String> getTake_types() {
        return take_types;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public int getShop_id() {
        return shop_id;
    }

    public double getToday_inpour_amount() {
        return today_inpour_amount;
    }

    public int getToday_inpour_order() {
        return today_inpour_order;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getMeal_fee() {
        return meal_fee;
    }

    public double getCan_withdrawal() {
        return can_withdrawal;
    }

    public String getShop_kind() {
        return shop_kind;
    }

    public String getShop_kind_str() {
        return shop_kind_str;
    }

    public String getDescription() {
        return description;
    }

    public List<Integer> getGoods_cat_ids() {
        return goods_cat_ids;
    }

    public List<String> getBusiness_images() {
        return business_images;
    }

    public List<String> getDining_images() {
        return dining_images;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    /**
     * Takes a float, so a caller holding a double must narrow it first.
     */
    public void setStart_price(float start_price) {
        this.start_price = start_price;
    }

    public void setTake_types(List<String> take_types) {
        this.take_types = take_types;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setToday_inpour_amount(double today_inpour_amount) {
        this.today_inpour_amount = today_inpour_amount;
    }

    public void setToday_inpour_order(int today_inpour_order) {
        this.today_inpour_order = today_inpour_order;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMeal_fee(double meal_fee) {
        this.meal_fee = meal_fee;
    }

    public void setCan_withdrawal(double can_withdrawal) {
        this.can_withdrawal = can_withdrawal;
    }

    public void setShop_kind(String shop_kind) {
        this.shop_kind = shop_kind;
    }

    public void setShop_kind_str(String shop_kind_str) {
        this.shop_kind_str = shop_kind_str;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGoods_cat_ids(List<Integer> goods_cat_ids) {
        this.goods_cat_ids = goods_cat_ids;
    }

    public void setBusiness_images(List<String> business_images) {
        this.business_images = business_images;
    }

    public void setDining_images(List<String> dining_images) {
        this.dining_images = dining_images;
    }
}
