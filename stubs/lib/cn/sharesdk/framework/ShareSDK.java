// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK, not served by Maven Central): hands out the platform
// objects by name. Own code, written from the callers.
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) return new QQ();
        if (Wechat.NAME.equals(name)) return new Wechat();
        return null;
    }

    /** The stand-in opens no sign-in screen, so it needs no activity. */
    public static void setActivity(Activity a) {
    }
}
