/*
 * Shows a paged list of shop ratings inside ShopDetailActivity, fetching each page from
 * shopRateList with that activity's id and feeding the results into the inherited list adapter.
 * getData drives paging through the inherited page counter: the first page replaces the rows, a
 * short page stops load-more, and a failure pauses it. Each row binds the reviewer, a rounded
 * score, an optional shop reply and a nested image grid whose column count and cell size depend on
 * how many images the review has. initDataLazy must run before rows are bound, because it computes
 * those cell sizes from the screen width.
 */
package cn.solrolio.user.ui.shop.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.RatingUtils
import app.common.ScreenUtils
import app.common.TimeUtil
import app.common.image.ImageLoader
import app.dialog.AppUtils
import app.dialog.ioScheduler
import app.dialog.myToast
import butterknife.ButterKnife
import cn.solrolio.user.R
import cn.solrolio.user.ui.shop.ShopDetailActivity
import com.jaeger.library.StatusBarUtil
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import module.base.BaseListFragment
import module.bean.RateBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter

class RateFragment : BaseListFragment<RateBean>() {
    /**
     * Side length for a review with exactly one image (half the usable width); imageLength3 is for
     * cells in the three-column grid. Both stay 0 until initDataLazy sets them.
     */
    private var imageLength1 = 0
    private var imageLength3 = 0
    private val span = 3
    private val imageGap = AppUtils.dp2px(10f)
    private val imageRadius = AppUtils.dp2px(5f)

    override fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            // Resetting to 1 makes the success handler clear the old rows, but only once the new
            // response arrives, so the previous list stays visible meanwhile.
            page = 1
        }
        getApi().shopRateList(id(), page)
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally { rvList.setRefreshing(false) }
            .subscribe({ bean ->
                if (page == 1) {
                    mListAdapter.clear()
                }
                if (bean != null) {
                    val commentList = bean.comment_list
                    if (commentList != null && !commentList.isEmpty()) {
                        mListAdapter.addAll(bean.comment_list)
                    }
                }
                // A null bean counts as an empty page, which also stops load-more.
                val size = bean?.comment_list?.size ?: 0
                // fewer than a full page means there is nothing more to load
                if (size < 10) {
                    mListAdapter.stopMore()
                }
                // Advances after every successful response, even an empty one; on error it is left
                // alone, so the next load-more asks for the same page again.
                page += 1
                mListAdapter.notifyDataSetChanged()
            }, { t ->
                t.printStackTrace()
                t.message?.myToast()
                // Pausing rather than stopping lets the user retry loading more.
                mListAdapter.pauseMore()
            })
    }

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        val lPadding = getDimensionById(R.dimen.list_padding) * 2
        // With integer division truncating, a 1080 px screen, 60 px total padding and a 30 px gap
        // give (1080-60-30)/2 = 495; imageLength3 gives (1080-60-2*30)/3 = 320.
        imageLength1 = (ScreenUtils.screenWidth(mContext) - lPadding - imageGap) / 2
        imageLength3 = (ScreenUtils.screenWidth(mContext) - lPadding - (span - 1) * imageGap) / span
        rvList.setBackgroundColor(getColorById(R.color.page_default))
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(AppUtils.dp2px(5f)))
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setDarkMode(mContext)
    }

    private fun id(): Int {
        // Assumes the fragment is hosted by ShopDetailActivity; any other host fails this cast.
        return (mContext as ShopDetailActivity).id
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<RateBean>(parent, R.layout.item_rv_shop_rate) {
        private val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val rbScore: RatingBar = itemView.findViewById(R.id.rbScore)
        private val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        private val rvList: RecyclerView = itemView.findViewById(R.id.rvList)
        private val imageAdapter: MyRVAdapter<String> = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                return ImageViewHolder(parent)
            }
        }
        private val imageLayoutManager: GridLayoutManager = GridLayoutManager(mContext, span)
        private val llReply: View = itemView.findViewById(R.id.llReply)
        private val tvReplyTime: TextView = itemView.findViewById(R.id.tvReplyTime)
        private val tvReply: TextView = itemView.findViewById(R.id.tvReply)

        init {
            ButterKnife.bind(this, itemView)
            rvList.addItemDecoration(LinearItemDecoration().lineWidth(imageGap))
            rvList.setLayoutManager(imageLayoutManager)
            rvList.setAdapter(imageAdapter)
        }

        override fun setData(data: RateBean) {
            ImageLoader.loadAvatar(data.user_info.avatar, ivAvatar)
            tvName.text = data.user_info.nickname
            tvTime.text = data.created_at
            val score = data.score.toFloat()
            rbScore.rating = RatingUtils.round(score, 1)
            tvContent.text = data.comment
            // View holders are reused across reviews, so the previous review's images are cleared
            // before the new ones are added.
            imageAdapter.clear()
            if (data.images != null && !data.images.isEmpty()) {
                imageAdapter.addAll(data.images)
            }
            // A lone image gets one column sized by imageLength1; two or more use three columns,
            // e.g. two images fill two 320 px cells of a three-slot row.
            imageLayoutManager.spanCount = if (imageAdapter.count != 1) span else 1
            rvList.visibility = if (imageAdapter.count == 0) View.GONE else View.VISIBLE
            imageAdapter.notifyDataSetChanged()
            if (TextUtils.isEmpty(data.reply_content)) {
                llReply.visibility = View.GONE
            } else {
                llReply.visibility = View.VISIBLE
                // reply_at is multiplied by 1000 to turn seconds into the milliseconds passed to
                // the formatter.
                tvReplyTime.text = "商家回复于：" + TimeUtil.format("yyyy-MM-dd", data.reply_at * 1000L)
                tvReply.text = data.reply_content
            }

        }

        inner class ImageViewHolder(group: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(group, R.layout.item_rv_shop_rate_image) {

            override fun setData(position: Int, url: String) {
                // Uses the same count test as the span choice in setData, so each cell's size
                // matches the grid it sits in.
                val imageLength = if (imageAdapter.count == 1) imageLength1 else imageLength3
                val layoutParams = itemView.layoutParams
                layoutParams.width = imageLength
                layoutParams.height = imageLength
                ImageLoader.loadImage(url, itemView as ImageView, imageLength, imageLength, imageRadius)
            }

            override fun onItemClick(position: Int) {
                // Copies every URL of this review into a new list, so the viewer opens all of them
                // starting at the tapped position.
                val list: MutableList<String> = ArrayList()
                for (imageUrl in imageAdapter.allData) {
                    list.add(imageUrl)
                }
                AppUtils.viewLargeImage(this@RateFragment, list, position)

            }
        }
    }
}
