/*
 * Holds a user's profile: an integer id, avatar, nickname, personal note and mobile number. Each
 * field has a plain getter and setter with no validation.
 */
package module.bean;

public class UserInfoBean {

    /**
     * An id absent from the data stays 0, the int default.
     */
    private int id;
    private String avatar;
    private String nickname;
    private String personal_note;
    private String mobile;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPersonal_note() {
        return personal_note;
    }

    public String getMobile() {
        return mobile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPersonal_note(String personal_note) {
        this.personal_note = personal_note;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
