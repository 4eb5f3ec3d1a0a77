package cn.solrolio.user.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import org.greenrobot.eventbus.EventBus

/**
 * Receives JPush's broadcasts: a tap on a push notification opens the messages (App listens for the event).
 */
class PushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
            EventBus.getDefault().post("event_bus_msg_click")
        }
    }
}
