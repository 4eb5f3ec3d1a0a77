/*
 * Holds the fields of an update check result (description, download URL, need-update flag, title,
 * upgrade time string and integer upgrade type) behind plain getters and setters with no checks or
 * logic.
 */
package module.bean;

public class UpdateBean {

    private String desc;
    private String download_url;
    private boolean need_update;
    private String title;
    private String upgrade_at;
    private int upgrade_type;

    public String getDesc() {
        return desc;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUpgrade_at() {
        return upgrade_at;
    }

    public int getUpgrade_type() {
        return upgrade_type;
    }

    /**
     * Uses the is prefix because the field is a boolean, so bean-style readers see the property as
     * need_update; it reads false until set.
     */
    public boolean isNeed_update() {
        return need_update;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpgrade_at(String upgrade_at) {
        this.upgrade_at = upgrade_at;
    }

    public void setUpgrade_type(int upgrade_type) {
        this.upgrade_type = upgrade_type;
    }
}
