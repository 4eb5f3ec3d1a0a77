package app.common

import android.os.Bundle
import android.os.Handler
import android.os.Message
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.UnsupportedEncodingException

object WechatUtil {
    /**
     * The user-info text is handed over in ISO-8859-1 (one char per byte), so the nickname's
     * UTF-8 bytes are decoded here.
     */
    @Throws(UnsupportedEncodingException::class)
    fun decodeNickname(nickname: String) = String(nickname.toByteArray(charset("ISO-8859-1")), charset("UTF-8"))

    /**
     * GETs the url on a background thread and sends the body to the handler as message [what],
     * under the key "result" of its data. A failed request sends nothing.
     */
    fun requestUserInfo(handler: Handler?, url: String, what: Int) {
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val result = String(response.body()!!.bytes(), charset("ISO-8859-1"))
                    handler?.sendMessage(Message.obtain(handler, what).apply {
                        data = Bundle().apply { putString("result", result) }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
}
