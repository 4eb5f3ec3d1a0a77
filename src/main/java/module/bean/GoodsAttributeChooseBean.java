/*
 * A named attribute together with the list of values that can be chosen for it; it only has
 * getters and setters.
 */
package module.bean;

import java.util.List;

public class GoodsAttributeChooseBean {

    private String attr_name;
    private List<String> attr_val;

    public String getAttr_name() {
        return attr_name;
    }

    public List<String> getAttr_val() {
        return attr_val;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public void setAttr_val(List<String> attr_val) {
        this.attr_val = attr_val;
    }
}
