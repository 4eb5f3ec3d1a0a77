/*
 * Lets the user score an order, write a comment of 8 to 150 characters and attach up to nine
 * images, then submits the review. The image grid's adapter holds the chosen paths followed by one
 * empty-string entry that acts as the add tile. imageCount counts only the real paths in front of
 * that tile, and refreshImageList must run after every add or delete to keep the tile right. On
 * commit the local paths are uploaded first, then the returned list is sent with the score and
 * comment, and the screen finishes with RESULT_OK.
 */
package cn.solrolio.user.ui.order

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ScreenUtils
import app.common.image.ImageUtils
import app.dialog.AppUtils
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.showChooseImageDialog
import cn.solrolio.user.R
import com.alibaba.fastjson.JSON
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import module.base.BaseActivity
import module.net.UploadFileManager
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.SimpleTextChangedListener

class OrderRateActivity : BaseActivity() {

    private var orderId = 0

    private lateinit var listAdapter: MyRVAdapter<String>
    /**
     * Number of real image paths at the front of the adapter, not counting the trailing add tile.
     */
    private var imageCount = 0
    private var imageLength = 0 //根据屏幕宽度算的图片边长
    private var loadSize = 0 //加载图片的边长
    private val spanCount = 4
    private val itemGap = AppUtils.dp2px(12f)
    private val imageRadius = AppUtils.dp2px(8f)
    /**
     * Set by inputCheck and read later by commit, so inputCheck must succeed before commit runs.
     */
    private var comment = ""

    override fun initData(bundle: Bundle?) {
        orderId = intent.getIntExtra("key_id", orderId)

        ImageUtils.loadImage(intent.getStringExtra("avatar"), findViewById(R.id.ivAvatar))
        val tvName: TextView = findViewById(R.id.tvName)
        tvName.text = intent.getStringExtra("name")

        setCount(0)
        val etComment = findViewById<EditText>(R.id.etComment)
        // The 150 cap matches the "/150" shown by setCount.
        etComment.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(150))
        etComment.addTextChangedListener(object : SimpleTextChangedListener() {
            override fun afterTextChanged(s: Editable) {
                setCount(s.length)
            }
        })

        val listWidth =
            ScreenUtils.getScreenWidth(mContext) - getDimensionById(R.dimen.list_padding) - AppUtils.dp2px(8f)
        // Splits the width into spanCount square cells with three gaps between them; for example,
        // a list width of 1000 px and a 36 px gap give (1000 - 3*36) / 4 = 223 px per cell.
        imageLength = (listWidth - (spanCount - 1) * itemGap) / spanCount
        loadSize = imageLength - AppUtils.dp2px(8f)
        listAdapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                return ImageViewHolder(parent)
            }
        }
        val rvList: RecyclerView = findViewById(R.id.rvList)
        rvList.setHasFixedSize(true)
        rvList.isNestedScrollingEnabled = false
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(itemGap))
        rvList.layoutManager = GridLayoutManager(mContext, spanCount)
        rvList.adapter = listAdapter

        // The adapter starts empty, so size 0 equals imageCount 0 and the add tile is appended.
        refreshImageList()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_order_rate
    }

    override fun inputCheck(): Boolean {
        val rbScore = findViewById<RatingBar>(R.id.rbScore)
        if (rbScore.progress == 0) {
            myToast("请为商家的服务评分")
            return false
        }
        val etComment = findViewById<EditText>(R.id.etComment)
        // Trimmed first, so leading and trailing spaces do not count toward the 8-character
        // minimum.
        comment = etComment.text.toString().trim()
        if (comment.length < 8) {
            myToast("最少输入8个字符")
            return false
        }
        return true
    }

    fun onClick(view: View) {
        if (view.id == R.id.btnCommit) {
            if (!inputCheck()) {
                return
            }
            showProgressDialog("数据提交中...")
            val images = ArrayList<String>()
            // Copies only the first imageCount items, leaving out the empty add tile at the end.
            for (i in 0 until imageCount) {
                images.add(listAdapter.getItem(i))
            }
            // The first callback receives the uploaded list and passes it to commit; the second
            // hides the progress dialog.
            UploadFileManager.get()
                .upload(images, { commit(it) }) { hideProgressDialog() }
        }
    }

    override fun onImageChosen(paths: MutableList<String>, list: MutableList<LocalMedia>) {
        super.onImageChosen(paths, list)
        // Each path is inserted just ahead of the trailing add tile, keeping real images
        // contiguous from index 0.
        for (path in paths) {
            //最后一个数据是空线
            listAdapter.add(listAdapter.size - 1, path)
        }
        imageCount += paths.size
        refreshImageList()
    }

    private fun hideProgressDialog() {
        dismissProgressDialog()
    }

    private fun setCount(count: Int) {
        val tvCount: TextView = findViewById(R.id.tvCount)
        tvCount.text = "$count/150"
    }

    private fun refreshImageList() {
        // Nine images plus the add tile make size 10, so the tile is dropped; for example, 8
        // images plus the tile and then one more chosen gives 10, and the result is 9 images with
        // no tile.
        if (listAdapter.size > 9) {
            listAdapter.removeAt(listAdapter.size - 1)
        }
        // Adds the tile back after a delete: deleting one of 9 images leaves size 8 equal to
        // imageCount 8, so "" is appended. The equality check stops a second tile when one is
        // already there.
        if (listAdapter.size < 9 && listAdapter.size == imageCount) {
            listAdapter.add("")
        }
        listAdapter.notifyDataSetChanged()
    }

    private fun commit(list: List<String>) {
        getApi()
            .orderRate(orderId,
                this.findViewById<RatingBar>(R.id.rbScore).progress,
                comment,
                JSON.toJSONString(list))
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .doFinally(Action { hideProgressDialog() })
            .subscribe(Consumer {
                myToast("提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            }, ErrorConsumer.instance)
    }

    private class ErrorConsumer : Consumer<Throwable> {

        /**
         * Prints the stack trace and shows the message as a toast; if the message is null, no
         * toast is shown.
         */
        override fun accept(e: Throwable) {
            e.printStackTrace()
            val msg = e.message
            if (msg != null) {
                myToast(msg)
            }
        }

        companion object {

            /**
             * One shared instance is used for every commit error.
             */
            val instance = ErrorConsumer()
        }
    }

    inner class ImageViewHolder(group: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<String>(
            group,
            R.layout.item_rv_common_image
        ) {
        private val ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        private val btnDelete: ImageView = itemView.findViewById(R.id.btnDelete)

        init {
            // Makes each cell a square of imageLength on each side.
            val layoutParams = itemView.layoutParams
            layoutParams.width = imageLength
            layoutParams.height = imageLength
            btnDelete.setOnClickListener {
                // Only real image tiles show this button, so decrementing imageCount matches the
                // removed entry.
                listAdapter.removeAt(adapterPosition)
                --imageCount
                refreshImageList()
            }
        }

        override fun setData(position: Int, data: String?) {
            // An empty entry marks the add tile, which shows the add icon and no delete button.
            if (TextUtils.isEmpty(data)) {
                btnDelete.visibility = View.GONE
                ivImage.setImageResource(R.drawable.ic_add_image)
            } else {
                btnDelete.visibility = View.VISIBLE
                ImageUtils.loadRoundedImage(data, ivImage, loadSize, loadSize, imageRadius)
            }
        }


        override fun onItemClick(position: Int) {
            if (TextUtils.isEmpty(listAdapter.getItem(position))) {
                // The gallery is limited to the slots left, 9 - imageCount.
                showChooseImageDialog(mContext,
                    { chooseImageCamera() },
                    { chooseImageGallery(9 - imageCount) })
            } else {
                val images = ArrayList<String>()
                for (i in 0 until imageCount) {
                    images.add(listAdapter.getItem(i))
                }
                // Real images fill the front of the adapter, so position is also the index of the
                // tapped image in this list.
                AppUtils.viewLargeImage(this@OrderRateActivity, images, position)
            }
        }
    }
}
