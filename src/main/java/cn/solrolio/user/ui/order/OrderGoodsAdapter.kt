/*
 * Recycler adapter for order goods rows, creating an OrderGoodsViewHolder for every item
 * regardless of view type.
 */
package cn.solrolio.user.ui.order

import android.view.ViewGroup

import app.viewholder.OrderGoodsViewHolder

import module.bean.OrderGoodsBean
import module.widget.MyRVAdapter

class OrderGoodsAdapter : MyRVAdapter<OrderGoodsBean>() {
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): OrderGoodsViewHolder {
        return OrderGoodsViewHolder(p0)
    }
}
