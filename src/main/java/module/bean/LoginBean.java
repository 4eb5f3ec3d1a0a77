/*
 * Carries the token and mobile number of a login answer, kept as two plain strings with getters
 * and setters.
 */
package module.bean;

public class LoginBean {

    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
