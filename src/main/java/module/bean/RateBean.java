/*
 * Holds one rating entry: comment text, score, images, creation time, reply state and the rating
 * user's info. Values are stored and returned as given, and nothing links reply_content to
 * is_reply.
 */
package module.bean;

import java.util.List;

public class RateBean {

    private String comment;
    /**
     * created_at is kept as a String while reply_at is an int. No conversion between the two
     * happens here.
     */
    private String created_at;
    private int id;
    /**
     * Null until set; the list is shared with the caller, not copied.
     */
    private List<String> images;
    private int is_reply;
    private int reply_at;
    private String reply_content;
    /**
     * A float, so the score carries float precision; it reads 0.0 when never set.
     */
    private float score;
    private UserInfoBean user_info;

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public int getReply_at() {
        return reply_at;
    }

    public String getReply_content() {
        return reply_content;
    }

    public float getScore() {
        return score;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    public void setReply_at(int reply_at) {
        this.reply_at = reply_at;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }


}
