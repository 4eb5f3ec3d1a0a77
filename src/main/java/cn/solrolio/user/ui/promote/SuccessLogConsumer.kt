/*
 * Logs the string form of any successful API response at debug level, nothing more.
 */
package cn.solrolio.user.ui.promote

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

internal object SuccessLogConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        Logger.d(t.toString())
    }
}
