// Stand-in for AcmenXD Toaster's ToastNW (com.acmenxd.toaster, not served by Maven Central): whether a new toast
// waits for the one showing. Own code, written from the caller (App sets the mode).
package com.acmenxd.toaster;

public enum ToastNW {
    /** The new toast is queued and shows when the one showing ends. */
    NEED_WAIT,
    /** The toast showing is cancelled and the new one shows at once. */
    NO_NEED_WAIT
}
