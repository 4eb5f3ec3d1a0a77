package module.bean;

/**
 * One message of the customer-service conversation. from: "user" when the customer sent it, else the
 * service's answer. created_at: "yyyy-MM-dd HH:mm:ss".
 */
public class CustomerServiceBean {
    private int id;
    private String from;
    private String content;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getFrom() {
        return from;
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

    public void setFrom(String from) {
        this.from = from;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
