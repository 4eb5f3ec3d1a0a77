/*
 * Connects a ConvenientBanner to a list of items and to overridable hooks. setView registers the
 * holder factory, item layout, click listener and page listener, using bannerList as the page
 * data, and then stores the banner. setData refills that same list in place and restarts
 * auto-turning, so setView must be called first or the lateinit banner is unset.
 */
package module.widget

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.xiaoqs.basic.R

import app.common.image.ImageLoader

open class BannerHolder<B> {

    /**
     * This list object is passed to setPages, so setData changes its contents instead of assigning
     * a new list.
     */
    var bannerList = arrayListOf<B>()
    lateinit var banner: ConvenientBanner<B>

    /**
     * Milliseconds between automatic page turns, passed to startTurning.
     */
    var interval = INTERVAL

    fun setView(banner: ConvenientBanner<B>) {
        banner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<B> = onCreateViewHolder(itemView)
            override fun getLayoutId() = getContentViewId()

        }, bannerList)
            .setOnItemClickListener { position -> onItemClick(position) }
            .setOnPageChangeListener(object : OnPageChangeListener { //设置切换监听
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {}

                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {}

                override fun onPageSelected(index: Int) {
                    this@BannerHolder.onPageSelected(index)
                }
            })

        this.banner = banner
    }

    fun setData(list: List<B>?, isTurning: Boolean = true) {
        bannerList.clear()
        // A null or empty list leaves the banner with no pages.
        if (list != null && !list.isEmpty()) bannerList.addAll(list)
        banner.notifyDataSetChanged()

        // Turning is always stopped first, so the new interval applies; with one item, for
        // example, it stops and does not restart.
        if (banner.isTurning) {
            banner.stopTurning()
        }
        if (isTurning && bannerList.size > 1) {
            banner.startTurning(interval)
        }
    }

    open fun getContentViewId() =
        R.layout.item_banner_image

    open fun onCreateViewHolder(itemView: View): Holder<B> = ViewHolder(itemView)

    open fun onBindViewHolder(imageView: ImageView, data: B?) {
        // The default binding loads only String items as image URLs; items of any other type leave
        // the ImageView unchanged.
        if (data is String) {
            ImageLoader.load(data, imageView)
        }
    }

    open fun onPageSelected(position: Int) {}

    open fun onItemClick(position: Int) {}


    inner class ViewHolder(itemView: View) : Holder<B>(itemView) {
        lateinit var imageView: ImageView
        override fun initView(itemView: View) {
            // The cast requires the root view of the item layout to be an ImageView.
            imageView = itemView as ImageView
        }

        override fun updateUI(data: B?) {
            onBindViewHolder(imageView, data)
        }
    }

    companion object {
        private const val INTERVAL = 5000L
    }
}
