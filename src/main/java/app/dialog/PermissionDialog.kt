package app.dialog

import android.content.Context
import android.content.DialogInterface

import com.allen.android.lib.a_2
import module.widget.dialog.DialogUtil

fun showPermissionDialog(context: Context, msg: String) {
    DialogUtil.showMsgDialog(context, msg, "暂不开启", "立即开启", DialogInterface.OnClickListener { di, i ->
        di.dismiss()
        // The dialog closes for every button; only index 1 goes on, and any exception from that
        // call is ignored.
        if (i == 1) {
            try {
                a_2.a(context)
            } catch (e: Exception) {
            }
        }
    })
}
