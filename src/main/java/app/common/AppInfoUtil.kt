package app.common

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import okhttp3.MediaType
import okio.BufferedSource
import java.security.MessageDigest

/** The app's own facts sent in the request headers. */
object AppInfoUtil {
    private var channel: String? = null

    /** Reads the channel once from the manifest meta-data UMENG_CHANNEL ("" when absent). */
    @JvmStatic
    fun init(context: Context) {
        if (channel == null) {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            channel = info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
        }
    }

    @JvmStatic
    fun getApiType(context: Context) = "android"

    @JvmStatic
    fun getChannel(context: Context): String {
        init(context)
        return channel!!
    }

    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
}

object DeviceInfoUtil {
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

object EncryptUtil {
    /** MD5 of the UTF-8 bytes as 32 hex digits. */
    @JvmStatic
    fun encrypt(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}

object BodyUtil {
    /** Text, JSON, XML and form bodies can be logged as text. */
    @JvmStatic
    fun isText(contentType: MediaType?): Boolean = contentType != null && (contentType.type() == "text" ||
            listOf("json", "xml", "html", "plain", "x-www-form-urlencoded").any { contentType.subtype().contains(it) })

    @JvmStatic
    fun readBody(source: BufferedSource): String = source.readString(Charsets.UTF_8)
}
