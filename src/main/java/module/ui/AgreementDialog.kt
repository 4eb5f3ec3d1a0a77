/*
 * Shows a title-and-message dialog that cannot be cancelled, with two tappable links in primary
 * color inside the message text. One listener takes both the dialog's button clicks and the link
 * taps, where the links pass 2 and 3. The dialog shows itself as soon as it is built.
 */
package module.ui

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View

import com.xiaoqs.basic.R

import app.common.ResourceHelper
import app.common.SpanUtil

import module.widget.dialog.DialogUtil

class AgreementDialog(context: Context, listener: DialogInterface.OnClickListener) : DialogUtil.TitleMsgDialog(context) {

    init {
        val message = SpannableString(
            "请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：" +
            "为了向你提供定位服务、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。\n" +
            "你可阅读"+"《用户协议》"+'和'+"《隐私政策》"+"了解详细信息。如你同意，点击“同意”开始接受我们的服务。")

        // Tapping the first link calls the shared listener with 2, so the listener must tell these
        // codes apart from the button codes.
        SpanUtil.addClickSpan(message, "《用户协议》", object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.onClick(raw, 2)
            }
        })
        SpanUtil.addColorSpan(
            message,
            "《用户协议》",
            ResourceHelper.getColor(context, R.color.colorPrimary)
        )

        // The second link reports 3 to the same listener.
        SpanUtil.addClickSpan(message, "《隐私政策》", object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.onClick(raw, 3)
            }
        })
        SpanUtil.addColorSpan(
            message,
            "《隐私政策》",
            ResourceHelper.getColor(context, R.color.colorPrimary)
        )

        setTitle("用户协议和隐私政策")
        setData(
            message,
            "暂不使用",
            "同意",
            listener)
        tvMsg.setLineSpacing(0f,1.2f)
        SpanUtil.enableLinks(tvMsg)
        cancelable(false)
        show()
    }
}
