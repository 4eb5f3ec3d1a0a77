/*
 * Builds a text-input dialog that touching outside won't close, with its clear, cancel and OK
 * buttons all routed to its own onClick. Clear empties the field, while cancel and OK only report
 * to the listener, passing 0 and 1 as the which argument, and leave dismissing to it. setInput
 * presets the field, selects its text and opens the keyboard.
 */
package module.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.xiaoqs.basic.R

import app.common.KeyboardUtils

import module.widget.dialog.DialogWrapperKotlin

open class InputDialog(context: Context) : DialogWrapperKotlin(context), View.OnClickListener {
    var listener: DialogInterface.OnClickListener? = null

    lateinit var tvTitle: TextView
    lateinit var etInput: EditText
    lateinit var btnOk: TextView
    lateinit var btnCancel: TextView

    init {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_input, null)
        contentView(contentView)
                .width(0.8f)
                .canceledOnTouchOutside(false)

        contentView.findViewById<View>(R.id.btnClear).setOnClickListener(this)
        contentView.findViewById<View>(R.id.btnCancel).setOnClickListener(this)
        contentView.findViewById<View>(R.id.btnOk).setOnClickListener(this)

        // Called from the base class's init, so an override runs before the subclass's own
        // property initializers.
        onBindView(tvTitle, etInput)
    }

    open fun onBindView(tvTitle: TextView, etInput: EditText) {

    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btnClear) {
            etInput.setText(null)
        } else if (id == R.id.btnCancel) {
            listener?.onClick(getRaw(), 0)
        } else if (id == R.id.btnOk) {
            listener?.onClick(getRaw(), 1)
        }
    }

    fun setTitle(title: CharSequence) {
        tvTitle.setText(title)
    }

    fun setInput(input: String) {
        etInput.setText(input)
        // Selecting the preset text lets the first keystroke replace it.
        etInput.selectAll()
        KeyboardUtils.showKeyboard(mContext, etInput)
    }

    fun setOnClickListener(l: DialogInterface.OnClickListener) {
        this.listener = l
    }
}
