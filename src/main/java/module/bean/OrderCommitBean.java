/*
 * Pairs a committed order's integer id with its trade type string, each read and set on its own
 * with no checks.
 */
package module.bean;

public class OrderCommitBean {

    private int order_id;
    private String trade_type;

    public int getOrder_id() {
        return order_id;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
}
