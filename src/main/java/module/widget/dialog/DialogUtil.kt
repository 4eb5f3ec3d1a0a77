package module.widget.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.xiaoqs.basic.R
import module.bean.KVBean
import wheelpicker.picker.OptionPicker

object DialogUtil {
    /**
     * Shows a message with a negative (which 0, hidden when null) and a positive (which 1) button.
     * With a listener the listener closes the dialog; without one a button just closes it.
     */
    fun showMsgDialog(
        context: Context, msg: CharSequence, negative: String?, positive: String,
        listener: DialogInterface.OnClickListener?
    ): DialogWrapperKotlin = TitleMsgDialog(context).apply { setData(msg, negative, positive, listener) }.show()

    fun showMsgDialog(
        context: Context, title: CharSequence, msg: String, negative: String?, positive: String,
        listener: DialogInterface.OnClickListener?
    ): DialogWrapperKotlin = TitleMsgDialog(context).apply {
        setTitle(title)
        setData(msg, negative, positive, listener)
    }.show()

    /** A wheel of the items' keys, starting at the key equal to selected. */
    fun showPickerDialog(context: Context, selected: String, items: List<KVBean>, listener: OptionPicker.OnOptionPickListener) {
        OptionPicker(context as Activity, items.map { it.key }).apply {
            setSelectedItem(selected)
            setOnOptionPickListener(listener)
        }.show()
    }

    /**
     * A message dialog whose title shows only once set.
     */
    open class TitleMsgDialog(context: Context) : DialogWrapperKotlin(context) {
        val tvTitle: TextView
        val tvMsg: TextView
        private val btnCancel: TextView
        private val btnOk: TextView

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_title_msg, null)
            tvTitle = view.findViewById(R.id.tvTitle)
            tvMsg = view.findViewById(R.id.tvMsg)
            btnCancel = view.findViewById(R.id.btnCancel)
            btnOk = view.findViewById(R.id.btnOk)
            contentView(view)
        }

        fun setTitle(title: CharSequence) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        }

        fun setData(msg: CharSequence, negative: String?, positive: String, listener: DialogInterface.OnClickListener?) {
            tvMsg.text = msg
            btnCancel.visibility = if (negative == null) View.GONE else View.VISIBLE
            btnCancel.text = negative
            btnOk.text = positive
            btnCancel.setOnClickListener { if (listener != null) listener.onClick(raw, 0) else dismiss() }
            btnOk.setOnClickListener { if (listener != null) listener.onClick(raw, 1) else dismiss() }
        }
    }
}
