/*
 * Describes one withdrawal record: its status code, bank icon, title, creation time and amount.
 */
package module.bean;

/**
 * status: 0 paying out, 1 paid, 2 failed.
 */
public class WithdrawBean {

    private int status;
    private String bank_icon;
    private String title;
    /**
     * Unlike PromoteUserBean's int seconds, the creation time here is a string and is shown as
     * delivered.
     */
    private String created_at;
    /**
     * Held as a double, so any display has to format it, e.g. 12.5 shown with two places as 12.50.
     */
    private double amount;

    public int getStatus() {
        return status;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public double getAmount() {
        return amount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
