/*
 * Shows a bottom-anchored dialog listing addresses, checks the row whose id equals addressId, and
 * on a row tap passes that address to the callback and dismisses. The add button and each row's
 * edit button both go through toEdit, which starts EditAddressActivity for a result with request
 * code 30, so any reply arrives at the host Activity rather than here. The caller fills the list
 * with setData and sets the callback before showing.
 */
package cn.solrolio.user.ui.address

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ResourceHelper
import app.dialog.formatAddress
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import cn.solrolio.user.R
import com.alibaba.fastjson.JSON
import module.bean.AddressBean
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogWrapperKotlin
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

class ChooseAddressDialog(context: Context, var addressId: Int) : DialogWrapperKotlin(context) {

    @BindView(R.id.rvList)
    lateinit var rvList: RecyclerView
    /**
     * Defaults to a no-op, so a row tap before setCallback only dismisses the dialog.
     */
    private var callback: (bean: AddressBean) -> Unit = {}
    private var listAdapter: MyRVAdapter<AddressBean>

    init {
        val view = View.inflate(context, R.layout.dialog_order_choose_address, null)
        // Binding must happen before rvList is used below; rvList is lateinit and would throw if
        // read unbound.
        ButterKnife.bind(this, view)
        contentView(view).width(1f).gravity(Gravity.BOTTOM).animations(R.style.dialog_anim_bottom)

        listAdapter = object : MyRVAdapter<AddressBean>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
                return ListViewHolder(parent)
            }
        }
        rvList.addItemDecoration(LinearItemDecoration(ResourceHelper.getColor(context, R.color.divider_default)).paddingHorizontal(ResourceHelper.getDimen(context, R.dimen.list_padding)))
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = listAdapter
    }

    @OnClick(R.id.btnAdd)
    fun onClick(view: View) {
        if (view.id == R.id.btnAdd) {
            this.toEdit(-1)
        }
    }

    fun setCallback(callback: (bean: AddressBean) -> Unit) {
        this.callback = callback
    }

    /**
     * Replaces the whole list and redraws every row, not a diff.
     */
    fun setData(list: List<AddressBean>) {
        listAdapter.clear()
        listAdapter.addAll(list)
        listAdapter.notifyDataSetChanged()
    }

    /**
     * A negative pos means a new address: no item is looked up and "bean" is sent as an empty
     * string, while "list" always carries every current address as JSON. The context given to the
     * constructor must be an Activity or the cast throws.
     */
    private fun toEdit(pos: Int) {
        val item = if (pos >= 0) listAdapter.getItem(pos) else null
        (mContext as Activity).startActivityForResult<EditAddressActivity>(30, "list" to JSON.toJSONString(listAdapter.allData), "bean" to (if (item != null) JSON.toJSONString(item)
                else ""))
    }

    inner class ListViewHolder(parent: ViewGroup?) : MyRVAdapter.MyBaseViewHolder<AddressBean>(parent, R.layout.item_rv_order_confirm_address) {

        private val checkIcon: ImageView = itemView.find(R.id.ivCheck)
        private val addressView: TextView = itemView.find(R.id.tvAddress)
        private val contactView: TextView = itemView.find(R.id.tvContact)

        init {
            // btnEdit's click handler is wired here; the view fields are found directly.
            itemView.find<View>(R.id.btnEdit).setOnClickListener { onClick(it) }
            itemView.setOnClickListener {
                val item = listAdapter.getItem(adapterPosition)
                callback(item)
                dismiss()
            }
        }

        override fun setData(pos: Int, data: AddressBean) {
            // addressId is read at bind time, so changing it affects only rows bound afterwards or
            // after setData.
            val isChosen = addressId == data.id
            checkIcon.setImageResource(if (isChosen) R.drawable.cb_default_checked else R.drawable.cb_default)
            addressView.text = data.formatAddress()
            contactView.text = describe(data)
        }

        @OnClick(R.id.btnEdit)
        fun onClick(view: View) {
            if (view.id == R.id.btnEdit) {
                toEdit(adapterPosition)
            }
        }
    }


    companion object {
        fun describe(bean: AddressBean): String {
            // Only sex 1 maps to 先生; every other value, including 0, maps to 女士, giving contacter
            // + suffix + two spaces + mobile.
            val sex = if (bean.sex == 1) "先生" else "女士"
            return bean.contacter + sex + "  " + bean.mobile
        }
    }
}
