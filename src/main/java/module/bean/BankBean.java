/*
 * Holds one bank's id, name and icon, and turns it into fastjson text and back, so that it can be
 * passed on as a single string.
 */
package module.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class BankBean {

    private int id;
    private String name;
    private String icon;

    /**
     * Builds a bank from the fastjson text that toJSONString wrote.
     */
    public static BankBean toObject(String json) {
        // The anonymous TypeReference subclass carries the target type; a field absent from the
        // text keeps its default.
        return JSON.parseObject(json, new TypeReference<BankBean>() {});
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
