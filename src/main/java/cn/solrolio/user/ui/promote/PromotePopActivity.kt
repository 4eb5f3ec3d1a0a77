/*
 * Confirmation screen for binding to another user's promotion code. start copies avatar, code and
 * nickname from a map into the intent, and initData shows the decoded avatar and nickname. The OK
 * button sends the code to the API; on success it toasts and closes, while on error it toasts and
 * stays open.
 */
package cn.solrolio.user.ui.promote

import android.content.Context
import android.os.Bundle
import android.view.View
import app.common.image.ImageLoader
import app.dialog.ioScheduler
import app.dialog.myToast
import cn.solrolio.user.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_promote_pop.*
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import org.jetbrains.anko.startActivity
import java.net.URLDecoder

class PromotePopActivity : BaseActivity() {
    companion object {
        /**
         * Only the keys avatar, code and nickname are read; a key absent from the map is passed on
         * as a null extra.
         */
        fun start(context: Context, map: Map<String, Any?>) {
            context.startActivity<PromotePopActivity>(
                "avatar" to map["avatar"],
                "code" to map["code"],
                "nickname" to map["nickname"]
            )
        }
    }

    lateinit var code: String
    lateinit var avatar: String
    lateinit var nickname: String

    override fun initData(savedInstanceState: Bundle?) {
        code = intent.getStringExtra("code")
        avatar = intent.getStringExtra("avatar")
        nickname = intent.getStringExtra("nickname")
        // Avatar and nickname arrive URL-encoded and are decoded as UTF-8, so "a%20b" or "a+b"
        // shows as "a b"; the code is sent exactly as received.
        ImageLoader.load(URLDecoder.decode(avatar, "UTF-8"), ivPromotePop)
        tvPromotePopName.text = URLDecoder.decode(nickname, "UTF-8")

        tvPromotePopOk.setOnClickListener {
            // Binds with the code alone, unlike the area bind in PromoteActivity, which sends the
            // client type and city id.
            getApi().spreadBind(code)
                .compose(ioScheduler())
                .compose(ErrorTransformer<Any>())
                .subscribe(Consumer {
                    myToast("绑定成功")
                    finish()
                }, ErrorToastConsumer)
        }
    }

    /**
     * Closes without binding; its (View) signature fits an android:onClick handler declared in the
     * layout.
     */
    fun onCloseClick(view: View) {
        finish()
    }

    override fun getContentViewId() = R.layout.activity_promote_pop

    /**
     * Works like the consumers in the other promotion screens: it prints the stack trace, then
     * shows a toast only when a message exists.
     */
    private object ErrorToastConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            t.message?.run { myToast(this) }
        }
    }
}
