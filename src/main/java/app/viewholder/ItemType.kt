/*
 * Pairs a view type code with an optional payload for a RecyclerView list, and supplies a divider
 * view holder. The holder reads a Params payload from the item and applies its colours, horizontal
 * padding and height to the divider ImageView. Items without a payload leave the view as it was.
 */
package app.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import com.xiaoqs.basic.R
import module.widget.MyRVAdapter

class ItemType(var type: Int, var data: Any? = null, extra: Any? = null) {
    class DividerRawViewHolder(group: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<ItemType>(group, R.layout.item_rv_itemtype_divider) {

        /**
         * The divider layout's root view must be an ImageView, or this cast throws.
         */
        private val ivDivider = itemView as ImageView

        override fun setData(position: Int, data: ItemType?) {
            if (data?.data != null) {
                ivDivider.run {
                    // Any non-null payload must be a Params; a payload of any other type throws
                    // ClassCastException.
                    val params = data.data as Params
                    setImageDrawable(ColorDrawable(params.imageColor))
                    setBackgroundColor(params.backgroundColor)
                    setPadding(params.paddingStart, 0, params.paddingEnd, 0)
                    layoutParams.height = params.height
                }
            }
        }

        /**
         * 分割线属性
         */
        class Params(
            val imageColor: Int,
            val backgroundColor: Int,
            val paddingStart: Int,
            val paddingEnd: Int,
            val height: Int
        ) {

            /**
             * Makes a divider of the given height only, with both colours set to 0, which is
             * transparent, and no padding.
             */
            constructor(height: Int) : this(0, 0, 0, 0, height)
        }
    }
}
