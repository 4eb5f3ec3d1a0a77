package module.base

import android.content.Context

/**
 * What the base library needs from the app: its settings, set by the Application at start, and the
 * [Callback] through which it reaches the app's context, location and logout.
 */
object BaseApp {

    /** 0 user, 1 shop, 2 rider: picks the path prefix and the per-client texts. */
    @JvmField var clientType: Int = 0
    @JvmField var packageName: String = ""
    @JvmField var DEBUG: Boolean = false
    @JvmField var baseUrl: String = ""
    @JvmField var toolbarLight: Boolean = true
    lateinit var callback: Callback

    /** Puts the settings back to their defaults; the Application then sets its own. */
    @JvmStatic fun init() {
        clientType = 0
        DEBUG = false
        toolbarLight = true
    }

    /** The client type as the promotion calls send it (from_term). */
    @JvmStatic fun getClientType(): String = clientType.toString()

    @JvmStatic fun get(): Context = callback.getContext()

    @JvmStatic fun lat(): Double = callback.lat()

    @JvmStatic fun lng(): Double = callback.lng()

    @JvmStatic fun logout() = callback.logout()

    interface Callback {
        fun login(context: Context)
        fun lat(): Double
        fun lng(): Double
        fun getContext(): Context
        fun logout()
    }
}
