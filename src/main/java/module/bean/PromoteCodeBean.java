/*
 * Carries a single url string for a promotion code.
 */
package module.bean;

public class PromoteCodeBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
