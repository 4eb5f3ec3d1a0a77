// Stand-in for AcmenXD Toaster's ToastD (com.acmenxd.toaster, not served by Maven Central): how long a toast
// shows. Own code, written from the caller (App sets the default duration).
package com.acmenxd.toaster;

import android.widget.Toast;

public enum ToastD {
    SHORT(Toast.LENGTH_SHORT), LONG(Toast.LENGTH_LONG);

    final int duration;

    ToastD(int duration) {
        this.duration = duration;
    }
}
