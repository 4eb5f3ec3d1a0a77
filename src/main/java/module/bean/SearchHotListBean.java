/*
 * Wraps the list of hot search terms, which stays null until set.
 */
package module.bean;

import java.util.List;

public class SearchHotListBean {

    private List<String> hot_list;

    public List<String> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<String> hot_list) {
        this.hot_list = hot_list;
    }
}
