// Stand-in for AcmenXD Toaster (com.acmenxd.toaster, not served by Maven Central): the settings App makes and
// show(msg), which shows an android Toast on the main thread. Own code, written from the callers.
package com.acmenxd.toaster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Shows toasts on the main looper after setContext, reposting calls from other threads; in
 * NEED_WAIT mode a toast arriving before the current one's estimated end (2000 or 3500 ms) is
 * delayed and extends that end.
 */
public final class Toaster {
    /** Logs each shown message when true. */
    public static boolean DEBUG = true;
    public static ToastD TOAST_DURATION = ToastD.SHORT;
    public static ToastNW NEED_WAIT = ToastNW.NEED_WAIT;

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sCurrent;
    private static long sCurrentEnds;

    private Toaster() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void show(final CharSequence msg) {
        if (sContext == null) throw new IllegalStateException("Toaster.setContext was not called");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> show(msg));
            return;
        }
        if (DEBUG) Log.d("Toaster", String.valueOf(msg));
        long now = System.currentTimeMillis();
        long wait = NEED_WAIT == ToastNW.NEED_WAIT && sCurrent != null ? sCurrentEnds - now : 0;
        if (wait > 0) {
            sCurrentEnds += lengthMs();
            sHandler.postDelayed(() -> makeAndShow(msg), wait);
            return;
        }
        if (sCurrent != null) sCurrent.cancel();
        sCurrentEnds = now + lengthMs();
        makeAndShow(msg);
    }

    private static void makeAndShow(CharSequence msg) {
        sCurrent = Toast.makeText(sContext, msg, TOAST_DURATION.duration);
        sCurrent.show();
    }

    private static long lengthMs() {
        return TOAST_DURATION == ToastD.LONG ? 3500 : 2000;
    }
}
