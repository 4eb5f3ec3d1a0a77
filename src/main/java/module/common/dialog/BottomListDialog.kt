/*
 * Shows itemTexts as a tappable list in a dialog pinned to the bottom of the screen, plus a
 * separate text view whose only job is to close it. The adapter holds one placeholder per text, so
 * each ListViewHolder reads its label from itemTexts by position and then calls onBindView for
 * subclass styling. A tap passes the value of getRaw() and the tapped position to the listener,
 * which can be set any time before the tap.
 */
package module.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xiaoqs.basic.R

import app.common.ResourceHelper

import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogWrapperKotlin

open class BottomListDialog(context: Context, private val itemTexts: List<String>) : DialogWrapperKotlin(context) {
    /**
     * Read at tap time, so while it is null a tap does nothing.
     */
    private var listener: DialogInterface.OnClickListener? = null

    /**
     * Replaces any earlier listener and returns this for chaining.
     */
    fun setOnItemClickListener(l: DialogInterface.OnClickListener): BottomListDialog {
        this.listener = l
        return this
    }

    lateinit var rvList: RecyclerView

    private var listAdapter: MyRVAdapter<Any>? = null

    init {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list, null)
        contentView(contentView)
                .width(1.0f)
                .height(0.0f)
                .gravity(Gravity.BOTTOM)
                .animations(R.style.dialog_anim_bottom)

        val tvText = contentView.findViewById<TextView>(R.id.tvText)
        tvText.setTextColor(Color.parseColor("#F8534B"))

        tvText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        listAdapter = object : MyRVAdapter<Any>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }

        // One placeholder item per text; the text itself is read from itemTexts when binding
        repeat(itemTexts.size) {
            listAdapter!!.add(Any())
        }

        rvList.addItemDecoration(LinearItemDecoration(ResourceHelper.getColor(mContext, R.color.divider_default)))
        rvList.setLayoutManager(LinearLayoutManager(context))
        rvList.setAdapter(listAdapter)
    }

    /**
     * Runs after each row's label is set and is empty by default, so subclasses override it to
     * restyle single rows, for example tinting position 0.
     */
    open fun onBindView(textView: TextView, position: Int) {

    }

    inner class ListViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<Any>(parent, R.layout.item_rv_dialog_bottom_list) {
        /**
         * The item layout's root must be a TextView, or this cast throws.
         */
        private val textView = itemView as TextView

        override fun onItemClick(position: Int) {
            listener?.onClick(getRaw(), position)
        }

        override fun setData(position: Int, data: Any?) {
            // Position stays within itemTexts because the adapter was given exactly itemTexts.size
            // items.
            textView.setText(itemTexts[position])
            onBindView(textView, position)
        }
    }
}
