package module.bean;

/**
 * One message of the customer-service conversation. type: 1 sent by the customer, 2 answered by the
 * service. created_at: "yyyy-MM-dd HH:mm:ss".
 */
public class CustomerServiceBean {
    private int id;
    private int type;
    private String content;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
