// Stand-in for JPush (cn.jpush.android.api.JPushInterface, not served by Maven Central). A push service is not
// rebuilt here: init registers nothing, the registration id is the setting jpush.registrationId (empty when
// unset), clearAllNotifications clears the app's notifications, and openNotification plays a tap on a push
// notification: it sends the notification-opened broadcast to the app's receiver. Own code, written from the callers.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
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

    /** What JPush does when the user taps one of the app's push notifications (a test or the host asks for it). */
    public static void openNotification(Context context) {
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).addCategory(context.getPackageName()).setPackage(context.getPackageName()));
    }
}
