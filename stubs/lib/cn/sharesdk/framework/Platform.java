// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served by Maven Central). A sign-in service is not
// rebuilt here: showUser answers on the main thread through onError that the authorisation did not complete, so
// the app's own handling runs. Own code, written from the callers.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null && !db.getToken().isEmpty();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                l.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in is not available")));
    }
}
