/*
 * Asks the server whether an update exists and shows a dialog chosen by upgrade_type. The request
 * goes through ioScheduler and ErrorTransformer, and errors only reach ErrorLogger, so the user
 * sees nothing when the check fails. Type 2 is an optional upgrade prompted at most once a day.
 * Type 3 is a forced upgrade with a red marker in the title and a dialog that cannot be cancelled.
 * Other types show nothing.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.SpannableString
import app.common.SharedPreferencesUtil
import app.common.goMarket
import app.common.setColor
import module.net.checkUpdateUrl
import module.net.getBaseApi
import module.net.exception.ErrorTransformer
import module.widget.dialog.DialogUtil

fun checkUpdate(activity: Activity) {
    getBaseApi().checkUpdate(checkUpdateUrl())
        .compose(ioScheduler())
        .compose(ErrorTransformer())
        .subscribe({
            when (it.upgrade_type) {
                2 -> {
                    // The stored time is in milliseconds; the default 0 means the first check
                    // always prompts.
                    val upgradeTime = SharedPreferencesUtil.get("update_notify_time", 0L)
                    val time = System.currentTimeMillis()
                    // 1天只提醒1次
                    if (time - upgradeTime > 24 * 60 * 60 * 1000) {
                        // The time is saved before the dialog shows, so the 24-hour window
                        // restarts even if the user declines.
                        SharedPreferencesUtil.put("update_notify_time", time)
                        DialogUtil.showMsgDialog(
                            activity, it.title, it.desc,
                            "暂不升级", "马上升级", DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                if (which == 1) {// 马上升级
                                    // When goMarket returns false, the toast reports that no app
                                    // market is installed.
                                    if (!goMarket(activity, activity.packageName)) {
                                        myToast("您的手机没有安装应用市场")
                                    }
                                }
                            }).canceledOnTouchOutside(false)
                    }
                }
                3 -> {
                    val spString = SpannableString("${it.title}[强制更新]")
                    // Only the marker text is coloured red, not the whole title.
                    spString.setColor("[强制更新]", 0xffff5151.toInt())
                    DialogUtil.showMsgDialog(
                        activity, spString, it.desc,
                        "暂不升级", "马上升级", DialogInterface.OnClickListener { _, which ->
                            if (which == 0) {
                                // Declining finishes the activity. Neither branch dismisses the
                                // dialog, so after a return from the market it still blocks the
                                // screen.
                                activity.finish()
                            } else {
                                if (!goMarket(activity, activity.packageName)) {
                                    myToast("您的手机没有安装应用市场")
                                }
                            }
                        })
                        .cancelable(false)
                }
            }
        }, ErrorLogger)
}
