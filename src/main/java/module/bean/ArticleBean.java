/*
 * Holds one article (title, abstract, body, large image, publish date, image list) as a mutable
 * holder bound by Gson, which maps JSON keys to fields by field name unless @SerializedName
 * overrides it.
 */
package module.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleBean {

    @SerializedName("abstract")
    private String abstractX;
    private String content;
    private int id;
    private String image_big;
    private String pub_date;
    private String title;
    /**
     * Wildcard list: elements come out only as Object and nothing but null can be added; the
     * getter returns the stored list itself.
     */
    private List<?> images;

    public String getAbstractX() {
        return abstractX;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getImage_big() {
        return image_big;
    }

    public List<?> getImages() {
        return images;
    }

    public String getPub_date() {
        return pub_date;
    }

    public String getTitle() {
        return title;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_big(String image_big) {
        this.image_big = image_big;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
