/*
 * Holds a token and two flags as plain mutable state, with the boolean getters using the isX
 * pattern, so is_change_bind is read through isIs_change_bind.
 */
package module.bean;

public class BindPhoneBean {

    private String token;
    private boolean is_change_bind;
    private boolean notice_bind;

    public String getToken() {
        return token;
    }

    public boolean isIs_change_bind() {
        return is_change_bind;
    }

    public boolean isNotice_bind() {
        return notice_bind;
    }

    public void setIs_change_bind(boolean is_change_bind) {
        this.is_change_bind = is_change_bind;
    }

    public void setNotice_bind(boolean notice_bind) {
        this.notice_bind = notice_bind;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
