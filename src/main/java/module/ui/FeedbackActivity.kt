/*
 * Shows a feedback form with a question-type chip list chosen by client type, up to 200 characters
 * of text, a contact name and phone, and a grid of up to 9 images. The image adapter holds the
 * chosen paths in order, followed by an empty-string "add" placeholder while fewer than 9 images
 * exist. imageCount tracks only real images, and refreshImageList re-syncs the placeholder after
 * every add or delete. On commit, inputCheck validates and stores the fields, the images are
 * uploaded, and the returned paths are posted as JSON with the form. Success closes the screen
 * with RESULT_OK.
 */
package module.ui

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ScreenUtil
import app.common.image.ImageLoader
import app.dialog.AppUtils
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.showChooseImageDialog
import com.alibaba.fastjson.JSON
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.jaeger.library.StatusBarUtil
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import module.base.BaseActivity
import module.base.BaseApp
import module.net.exception.ErrorTransformer
import module.net.feedBackUrl
import module.net.getBaseApi
import module.net.UploadFileManager
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.SimpleTextChangedListener
import com.xiaoqs.basic.R

class FeedbackActivity : BaseActivity() {
    lateinit var rvListTag: RecyclerView
    lateinit var etInput: EditText
    lateinit var tvCount: TextView
    lateinit var rvList: RecyclerView
    lateinit var etContact: EditText
    lateinit var etPhone: EditText

    private lateinit var tagAdapter: MyRVAdapter<String>
    private lateinit var imageAdapter: MyRVAdapter<String>

    /**
     * Number of real images, excluding the placeholder; it is also the placeholder's index when
     * the placeholder is present.
     */
    private var imageCount = 0
    private var itemSize = 0
    private var thumbnailSize = 0

    private val spanCount = 4 //每列显示图片数量
    private val imageGap = AppUtils.dp2px(12F)
    private val imageRadius = AppUtils.dp2px(8F)

    /**
     * These four values are only filled by inputCheck, which must run before submitFeedback reads
     * them.
     */
    private var questionType = ""
    private var content = ""
    private var contact = ""
    private var phone = ""


    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("意见反馈")

        tagAdapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
                return TitleViewHolder(parent)
            }
        }
        // BaseApp.clientType indexes questionTypes, so it must be 0, 1 or 2, or this throws an
        // index error.
        tagAdapter.addAll(questionTypes[BaseApp.clientType])
        val tagGap = AppUtils.dp2px(10F)
        rvListTag.addItemDecoration(SpaceDecoration(tagGap))
        rvListTag.addItemDecoration(SpacingItemDecoration(0, tagGap))
        rvListTag.layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
        rvListTag.adapter = tagAdapter

        setCountText(0)
        // The 200-character limit matches the counter text built in setCountText.
        etInput.filters = arrayOf(InputFilter.LengthFilter(200))
        etInput.addTextChangedListener(object : SimpleTextChangedListener() {
            override fun afterTextChanged(s: Editable) {
                setCountText(s.length)
            }
        })

        // Cell size example: with 1000px left after padding and a 36px gap (12dp at density 3),
        // itemSize = (1000 - 36*3) / 4 = 223 by integer division, and thumbnailSize = 223 - 24 =
        // 199.
        val screenWidth = ScreenUtil.getScreenWidth(mContext) - getDimensionById(R.dimen.list_padding) - AppUtils.dp2px(8F)
        itemSize = (screenWidth - imageGap * (spanCount - 1)) / spanCount
        thumbnailSize = itemSize - AppUtils.dp2px(8F)

        imageAdapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                return ImageViewHolder(parent)
            }
        }
        rvList.setHasFixedSize(true)
        rvList.isNestedScrollingEnabled = false
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(imageGap))
        rvList.layoutManager = GridLayoutManager(mContext, spanCount)
        rvList.adapter = imageAdapter

        // Starts with one placeholder, because size 0 equals imageCount 0.
        refreshImageList()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setLightMode(this)
    }

    override fun inputCheck(): Boolean {
        // A negative itemPosition means no chip has been tapped yet; TitleViewHolder.onItemClick
        // sets it.
        val pos = tagAdapter.itemPosition
        if (pos < 0) {
            myToast("请选择问题类型")
            return false
        }
        questionType = tagAdapter.getItem(pos)
        content = etInput.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            myToast("请输入问题")
            return false
        }
        contact = etContact.text.toString().trim()
        if (TextUtils.isEmpty(contact)) {
            myToast("请输入联系人")
            return false
        }
        phone = etPhone.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            myToast("请输入联系电话")
            return false
        }
        return true
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnCommit -> {
                if (!inputCheck()) return
                showProgressDialog("数据保存中...")
                val paths = ArrayList<String>()
                // Only the first imageCount items are real paths; the trailing placeholder is left
                // out.
                for (i in 0 until imageCount) paths.add(imageAdapter.getItem(i))
                // On success the uploaded paths go to submitFeedback, which dismisses the dialog
                // itself; on failure only the dialog is dismissed.
                UploadFileManager.get().upload(paths, { submitFeedback(it) }, { dismissProgress() })
            }
        }
    }

    override fun onImageChosen(paths: MutableList<String>, list: MutableList<LocalMedia>) {
        super.onImageChosen(paths, list)
        // Each new path is inserted just before the last item, the placeholder, so real images
        // stay at the front in pick order.
        for (path in paths) imageAdapter.add(imageAdapter.size - 1, path)
        imageCount += paths.size
        refreshImageList()
    }


    private fun dismissProgress() {
        dismissProgressDialog()
    }


    private fun setCountText(count: Int) {
        tvCount.text = "$count/200"
    }

    private fun refreshImageList() {
        // Example: 8 images plus the placeholder make 9 items; adding 1 image gives 10, so the
        // last item, the placeholder, is removed, leaving exactly 9 images.
        if (imageAdapter.size > 9) imageAdapter.removeAt(imageAdapter.size - 1)
        // Re-adds the placeholder when none is present and there is room; deleting from 9 images
        // to 8 gives size 8 equal to imageCount 8, so "add" reappears.
        if (imageAdapter.size < 9 && imageAdapter.size == imageCount) imageAdapter.add("")
        imageAdapter.notifyDataSetChanged()
    }

    private fun submitFeedback(paths: List<String>) {
        // The upload paths are sent as a JSON array string. doFinally dismisses the progress
        // dialog after either outcome. Errors go to the shared ErrorConsumer, while success shows
        // a toast, sets RESULT_OK and finishes.
        getBaseApi().feedback(feedBackUrl(), questionType, content, contact, phone, JSON.toJSONString(paths))
                .compose(ioScheduler())
                .compose(ErrorTransformer<Any>())
                .doFinally(Action { dismissProgress() })
                .subscribe(Consumer<Any> { myToast("提交成功");setResult(Activity.RESULT_OK);finish() }, ErrorConsumer.instance)
    }

    inner class TitleViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_feedback_title) {
        /**
         * The item layout's root view must itself be a TextView, or this cast fails.
         */
        private val titleView: TextView = itemView as TextView

        override fun setData(pos: Int, item: String) {
            // The chip at the adapter's itemPosition gets the filled style; all others get the
            // grey outline.
            val current = pos == tagAdapter.itemPosition
            titleView.text = item
            titleView.setBackgroundResource(if (current) R.drawable.shape_rect_r15dp_solid_primary else R.drawable.shape_rect_r15dp_stroke_w1dp_999999)
            titleView.setTextColor(if (current) Color.WHITE else getColorById(R.color.color_999999))
        }

        override fun onItemClick(pos: Int) {
            // Single selection: a full refresh is needed so the previously selected chip is
            // redrawn unselected.
            tagAdapter.itemPosition = pos
            tagAdapter.notifyDataSetChanged()
        }
    }

    inner class ImageViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_common_image) {
        private val imageView = itemView.findViewById<ImageView>(R.id.ivImage)
        private val deleteButton = itemView.findViewById<ImageView>(R.id.btnDelete)

        init {
            // Fixes each cell to the square size computed in initData.
            itemView.layoutParams.width = itemSize
            itemView.layoutParams.height = itemSize
            deleteButton.setOnClickListener {
                // After the image is removed and the count drops, refreshImageList restores the
                // placeholder if it was missing at 9 images.
                imageAdapter.removeAt(adapterPosition)
                imageCount--
                refreshImageList()
            }
        }

        override fun setData(pos: Int, item: String) {
            // An empty string marks the "add" placeholder, which has no delete button.
            if (TextUtils.isEmpty(item)) {
                deleteButton.visibility = View.GONE
                imageView.setImageResource(R.drawable.ic_add_image)
            } else {
                deleteButton.visibility = View.VISIBLE
                ImageLoader.load(item, imageView, thumbnailSize, thumbnailSize, imageRadius)
            }
        }

        override fun onItemClick(pos: Int) {
            // Tapping the placeholder opens the picker, and the gallery is capped at the free
            // slots (9 - imageCount). Otherwise the real images are previewed starting at pos,
            // which matches the paths index because images come before the placeholder.
            if (TextUtils.isEmpty(imageAdapter.getItem(pos))) {
                showChooseImageDialog(mContext,
                        { chooseImageCamera() },
                        { chooseImageGallery(9 - imageCount) })
            } else {
                val paths = ArrayList<String>()
                for (i in 0 until imageCount) paths.add(imageAdapter.getItem(i))
                AppUtils.viewLargeImage(this@FeedbackActivity, paths, pos)
            }
        }
    }

    /**
     * Shared error handler: it prints the stack trace and shows the message as a toast only when
     * the message is non-null.
     */
    private class ErrorConsumer<T> private constructor() : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            e.printStackTrace()
            e.message?.let { myToast(it) }
        }

        companion object {
            val instance = ErrorConsumer<Any>()
        }
    }

    companion object {
        /**
         * One list of five labels per client-type index, read in initData through
         * BaseApp.clientType.
         */
        private val questionTypes = listOf(
                listOf("外卖问题", "商家问题", "支付问题", "账号问题", "其他问题"),
                listOf("接单问题", "收款问题", "账号问题", "菜单设置", "其他问题"),
                listOf("外卖问题", "商家问题", "支付问题", "账号问题", "其他问题"),
                )
    }
}
