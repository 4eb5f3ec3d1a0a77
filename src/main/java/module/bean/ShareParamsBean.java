/*
 * Carries the url, title and description of something to share: three independent strings with no
 * defaults, each null until set.
 */
package module.bean;

public class ShareParamsBean {

    private String url;
    private String title;
    private String describe;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
