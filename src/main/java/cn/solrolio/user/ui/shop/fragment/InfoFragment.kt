/*
 * Shows a shop's address, call button, description, opening hours and a horizontal strip of dining
 * photos inside ShopDetailActivity. initData sizes the photo cells from the screen width and wires
 * the list and click targets. initDataLazy then asks the activity for shop info, fills the text
 * and pads the photo list with an empty entry at each end. The view holder and its tap handler
 * rely on that padding, so the spacer entries and the index shift in onItemClick must stay in
 * step.
 */
package cn.solrolio.user.ui.shop.fragment

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.PhoneUtils
import app.common.ScreenUtils
import app.common.image.ImageLoader
import app.dialog.dp2px
import app.dialog.showPermissionDialog
import app.dialog.viewLargeImage
import cn.solrolio.user.R
import cn.solrolio.user.ui.shop.ShopDetailActivity
import cn.solrolio.user.ui.shop.ShopFilesActivity
import com.alibaba.fastjson.JSON
import com.jaeger.library.StatusBarUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_shop_info.*
import module.base.BaseFragment
import module.bean.ShopDurationBean
import module.ui.LocationInMapActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import org.jetbrains.anko.startActivity

class InfoFragment : BaseFragment() {

    /**
     * Business images from the latest shop-info callback, read later by the tvFiles click.
     */
    private val filesList: MutableList<String> = ArrayList()

    private lateinit var mListAdapterImage: MyRVAdapter<String>

    private val imageGap: Int = dp2px(5f)
    /**
     * Set in initData and read by every ImageViewHolder, so holders must not be created before
     * initData runs.
     */
    private var imageBorder: Int = 0
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        imageBorder = getDimensionById(R.dimen.list_padding)
        // Fits three and a half cells across the screen. For example, width 1080, border 30 and
        // gap 15 give (1080 - 30 - 45) / 3.5 = 287, and a height of 287 * 3 / 4 = 215.
        imageWidth = ((ScreenUtils.getScreenWidth(mContext) - imageBorder - imageGap * 3) / 3.5).toInt()
        imageHeight = imageWidth * 3 / 4
        mListAdapterImage = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                return ImageViewHolder(parent)
            }
        }

        rvListImage.apply {
            setHasFixedSize(true)
            setNestedScrollingEnabled(false)
            addItemDecoration(LinearItemDecoration().lineWidth(imageGap))
            layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = mListAdapterImage
        }
        // All three views share onClick, which dispatches on view id.
        listOf(btnCall, tvFiles, tvAddress).forEach { it.setOnClickListener(::onClick) }
    }

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        (mContext as ShopDetailActivity).loadShopInfo {
            tvAddress.text = "地址：${it.address}"
            btnCall.visibility =
                if (TextUtils.isEmpty(it.contact_phone)) View.GONE else View.VISIBLE
            tvRemark.text = "店铺介绍：${it.description}"
            tvDuration.text =
                "营业时间：" + ShopDurationBean(it.business_start, it.business_end).toString()
            // Cleared first so a repeated callback does not duplicate entries; tvFiles is hidden
            // when nothing remains.
            filesList.clear()
            if (!it.business_images.isNullOrEmpty()) {
                filesList.addAll(it.business_images)
            }
            tvFiles.visibility =
                if (filesList.isNotEmpty()) View.VISIBLE else View.GONE

            // Empty entries act as spacers at both ends of the image list
            mListAdapterImage.clear()
            mListAdapterImage.add("")
            mListAdapterImage.addAll(it.dining_images)
            mListAdapterImage.add("")
            mListAdapterImage.notifyDataSetChanged()
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setDarkMode(mContext)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnCall -> {
                (mContext as ShopDetailActivity).loadShopInfo { bean ->
                    val permissions = listOf(Manifest.permission.CALL_PHONE)
                    // The result arrives as a boolean, and errors from the request are ignored by
                    // the empty handler.
                    RxPermissions(this@InfoFragment).request(*permissions.toTypedArray()).subscribe({ granted ->
                        if (granted == true) {
                            PhoneUtils.callPhone(mContext, bean.contact_phone)
                        } else {
                            // Shown for any denial, including when the user chose not to be asked
                            // again.
                            showPermissionDialog(
                                context!!,
                                "该功能要“拨打电话”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限"
                            )
                        }
                    }, { })
                }
            }
            R.id.tvFiles -> {
                // ShopFilesActivity receives the list as a JSON string under "list".
                requireActivity().startActivity<ShopFilesActivity>(
                    "list" to JSON.toJSONString(filesList)
                )
            }
            R.id.tvAddress -> {
                (mContext as ShopDetailActivity).loadShopInfo {
                    // The shop's lon field is passed as "lng".
                    requireActivity().startActivity<LocationInMapActivity>(
                        "nickname" to it.name,
                        "avatar" to it.avatar,
                        "lat" to it.lat,
                        "lng" to it.lon,
                    )
                }
            }
        }
    }

    override fun getContentViewId() = R.layout.fragment_shop_info

    inner class ImageViewHolder(group: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<String>(group, R.layout.item_rv_image) {
        private val imageView: ImageView = itemView as ImageView

        init {
            // Height is fixed once per holder, while width is set on every bind because holders
            // are reused for both spacers and photos.
            imageView.layoutParams.height = imageHeight
        }

        override fun setData(position: Int, data: String) {
            if (TextUtils.isEmpty(data)) {
                // A spacer is one gap narrower than the border, for example 30 - 15 = 15. Clearing
                // the drawable drops any photo left from an earlier bind.
                imageView.layoutParams.width = imageBorder - imageGap
                imageView.setImageDrawable(null)
            } else {
                imageView.layoutParams.width = imageWidth
                ImageLoader.load(data, imageView)
            }
        }

        override fun onItemClick(position: Int) {
            // Taps on the empty spacer entries are ignored.
            if (TextUtils.isEmpty(mListAdapterImage.getItem(position))) return
            // The sublist drops both spacers, and position - 1 maps the adapter position into it.
            // With 3 photos, count is 5, so tapping position 2 opens index 1.
            this@InfoFragment.viewLargeImage(
                mListAdapterImage.allData.subList(1, mListAdapterImage.count - 1),
                position - 1
            )
        }
    }
}
