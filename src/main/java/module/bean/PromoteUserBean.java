/*
 * Describes one promoted user by nickname, avatar and creation time. The time is an int of
 * seconds, so it must be multiplied by 1000 for millisecond-based date APIs.
 */
package module.bean;

/**
 * created_at is in seconds.
 */
public class PromoteUserBean {

    private String nickname;
    private int created_at;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
