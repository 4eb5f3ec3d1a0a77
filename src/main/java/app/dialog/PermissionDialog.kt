/*
 * Shows a two-button message dialog that can send the user to the app's system settings. It also
 * offers a notification-enabled check that reuses the same dialog.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.core.app.NotificationManagerCompat

import com.allen.android.lib.PermissionUtils
import module.widget.dialog.DialogUtil

fun showPermissionDialog(context: Context, msg: String) {
    DialogUtil.showMsgDialog(context, msg, "暂不开启", "立即开启", DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        // Every button dismisses the dialog, but only which == 1 opens settings.
        if (which == 1) {
            // Any exception from opening settings is swallowed, leaving the user on the current
            // screen with no message.
            try {
                PermissionUtils.toAppSetting(context)
            } catch (e: Exception) {
            }
        }
    })
}

object NotificationUtils {
    fun isEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The notification switch is on the app's settings page, which the permission dialog opens. */
    fun showDialog(context: Context, msg: String) = showPermissionDialog(context, msg)
}
