package app.common

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneUtil {
    /** Places the call at once; the callers hold the CALL_PHONE permission. */
    fun call(context: Context, phone: String) {
        context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

object PhoneUtils {
    fun callPhone(context: Context, phone: String) = PhoneUtil.call(context, phone)
}
