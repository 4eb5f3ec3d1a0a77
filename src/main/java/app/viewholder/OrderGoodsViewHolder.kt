/*
 * Binds one ordered goods line to a list row: its snapshot image and title, a combined spec and
 * attribute label, the quantity and the line total. The spec label is hidden when it is empty. A
 * quantity above one is highlighted with an accent colour and a larger size. The price shown is
 * the unit price times the quantity, passed through formatMoney and then SpanUtil.formatPrice.
 */
package app.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.ResourceHelper
import app.common.SpanUtil
import app.common.image.ImageLoader
import app.dialog.AppUtils
import app.dialog.formatMoney
import app.dialog.formatSpec
import com.xiaoqs.basic.R
import module.bean.OrderGoodsBean
import module.widget.MyRVAdapter
import org.jetbrains.anko.textColor

class OrderGoodsViewHolder(group: ViewGroup) :
    MyRVAdapter.MyBaseViewHolder<OrderGoodsBean>(group, R.layout.item_rv_order_goods) {

    private val icon: ImageView = itemView.findViewById(R.id.ivIcon)
    private val name: TextView = itemView.findViewById(R.id.tvName)
    private val remark: TextView = itemView.findViewById(R.id.tvRemark)
    private val count: TextView = itemView.findViewById(R.id.tvCount)
    private val price: TextView = itemView.findViewById(R.id.tvPrice)


    /**
     * Every view is set on each bind, including visibility and colour, so a recycled row keeps
     * nothing from its previous item.
     */
    override fun setData(position: Int, data: OrderGoodsBean) {
        val goodsInfo = data.snap_goods_info
        ImageLoader.load(goodsInfo.image, icon)
        name.text = goodsInfo.title
        val specStr = formatSpec(data.goods_spec_val, data.attr_val)
        remark.run {
            text = specStr
            visibility = if (TextUtils.isEmpty(specStr)) View.GONE else View.VISIBLE
        }
        count.run {
            // For example, quantity 3 shows "x3" at 18sp in the accent colour, while quantity 1
            // shows "x1" at 12sp in the default text colour.
            count.textColor = ResourceHelper.getColor(count.context, if (data.num > 1) R.color.color_ff8400 else R.color.text_default)
            textSize = if (data.num > 1) 18f else 12f
            text = "x${data.num}"
        }

        // The total is worked out before formatting; for example, 12.5 × 2 = 25.0 is shown as ￥25.
        price.text = SpanUtil.formatPrice(formatMoney(data.price * data.num),
            AppUtils.px2dp(11f))
    }
}
