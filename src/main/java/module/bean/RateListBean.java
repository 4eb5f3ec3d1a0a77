/*
 * Wraps a list of RateBean entries. The list is stored and returned by reference and is null until
 * set.
 */
package module.bean;

import java.util.List;

public class RateListBean {

    private List<RateBean> comment_list;

    public List<RateBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<RateBean> comment_list) {
        this.comment_list = comment_list;
    }
}
