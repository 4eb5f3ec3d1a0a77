/*
 * Builds a loading dialog that cannot be cancelled and does not dim the screen behind it;
 * setMessage changes the text it shows.
 */
package module.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.xiaoqs.basic.R

import module.widget.dialog.DialogWrapperKotlin

class LoadingDialog(context: Context) : DialogWrapperKotlin(context) {
    private val msgView: TextView

    init {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        msgView = contentView.findViewById(R.id.msg)
        width(0f)
                .cancelable(false)
                .contentView(contentView)
                .dimAmount(0f)
    }

    fun setMessage(s: String?): LoadingDialog {
        // A null message leaves the current text unchanged, and the method returns this for
        // chaining.
        if (s != null) msgView.setText(s)
        return this
    }
}
