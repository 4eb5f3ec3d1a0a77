// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework, not served by Maven Central): the signed-in user's
// data a platform keeps. Empty here, as no sign-in completes.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId, userName, userIcon, userGender, token;

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getUserIcon() { return userIcon; }

    public String getUserGender() { return userGender; }

    public String getToken() { return token; }

    void clear() {
        userId = userName = userIcon = userGender = token = null;
    }
}
