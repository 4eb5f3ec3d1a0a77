// Stand-in for JPush (cn.jpush.android.api.JPushInterface, not served by Maven Central). A push service is not
// rebuilt here: init registers nothing, the registration id is the setting jpush.registrationId (empty when
// unset), and clearAllNotifications clears the app's notifications. Own code, written from the callers.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) Log.d("JPush", "init: no push service in this build");
    }

    public static String getRegistrationID(Context context) {
        return System.getProperty("jpush.registrationId", "");
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }
}
