/*
 * Holds three int values (an id, an is_new_order flag and a page_type) with plain getters and
 * setters and no checks.
 */
package module.bean;

public class PushBean {

    private int id;
    /**
     * Stored as an int; the meaning of its values is not fixed here.
     */
    private int is_new_order;
    private int page_type;

    public int getId() {
        return id;
    }

    public int getIs_new_order() {
        return is_new_order;
    }

    public int getPage_type() {
        return page_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_new_order(int is_new_order) {
        this.is_new_order = is_new_order;
    }

    public void setPage_type(int page_type) {
        this.page_type = page_type;
    }
}
