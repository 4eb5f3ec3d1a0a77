/*
 * Groups the outcome of a WeChat login callback: a success flag plus code, openId, tokens and
 * scope. The no-arg constructor leaves succeed false and every string empty rather than null.
 */
package module.bean;

/**
 * 微信登录回调类
 */
public class WxRespCode {
    public boolean succeed = false;
    public String code = "";
    public String openId = "";
    public String accessToken = "";
    public String refreshToken = "";
    public String scope = "";

    public WxRespCode() {
    }

    public WxRespCode(boolean succeed, String code, String openId, String accessToken, String refreshToken, String scope) {
        this.succeed = succeed;
        this.code = code;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.scope = scope;
    }
}
