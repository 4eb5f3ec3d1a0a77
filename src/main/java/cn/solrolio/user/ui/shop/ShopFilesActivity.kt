/*
 * Shows a list of image addresses, passed in as a JSON string, in a two-column grid of square
 * cells. `initData` works out the cell size from the screen width and the list padding before the
 * adapter is created, and every view holder reads that size. Tapping a cell opens the large-image
 * viewer on the full list at that position.
 */
package cn.solrolio.user.ui.shop

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import cn.solrolio.user.R

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import app.common.ScreenUtils
import app.common.image.ImageLoader
import app.dialog.AppUtils

import kotlinx.android.synthetic.main.activity_shop_files.*

import module.base.BaseActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter

class ShopFilesActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_shop_files
    }

    private val span = 2
    private lateinit var listAdapter: MyRVAdapter<String>
    private var imageGap = 0
    private var imageLength = 0

    override fun initData(savedInstanceState: Bundle?) {
        title = "食品安全档案"

        imageGap = getDimensionById(R.dimen.list_padding)
        val screenWidth = ScreenUtils.getScreenWidth(mContext)
        // Square cells: screen width minus the gaps, split over the columns
        imageLength = (screenWidth - imageGap * (span + 1)) / span

        listAdapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<String> {
                return ImageViewHolder(parent)
            }
        }.apply {
            // The "list" extra must be a JSON array of strings, parsed through the type token.
            addAll(JSON.parseObject(intent.getStringExtra("list"), StringListTypeToken()))
        }

        rvList.run {
            // The decoration uses the same gap as the size calculation, so the cells and gaps fill
            // the width.
            addItemDecoration(LinearItemDecoration().lineWidth(imageGap))
            layoutManager = GridLayoutManager(mContext, span)
            adapter = listAdapter
        }
    }

    inner class ImageViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_shop_files) {
        init {
            // Fixes the cell height to the computed side length, so each cell matches its column
            // width and stays square.
            itemView.layoutParams.height = imageLength
        }

        private val imageView: ImageView = itemView.findViewById(R.id.imageView)

        override fun setData(position: Int, bean: String?) {
            ImageLoader.load(bean, imageView)
        }

        override fun onItemClick(position: Int) {
            // The whole adapter list is passed, so the viewer can page from the tapped image to
            // the others.
            AppUtils.viewLargeImage(this@ShopFilesActivity, listAdapter.allData, position)
        }
    }

    /**
     * Subclassing captures `List<String>` as a concrete type that fastjson can read at runtime.
     */
    private class StringListTypeToken : TypeReference<List<String>>()

}
