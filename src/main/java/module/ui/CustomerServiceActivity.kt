/*
 * Builds a chat screen on three API calls: a full reload of page 1, a fetch after the newest id on
 * screen, and a commit. Every result goes through append, which drops ids already shown and adds
 * the rest in ascending id order, so the adapter's last item holds the highest id. A main-thread
 * Handler reposts poll while the screen is resumed, and onPause removes it.
 */
package module.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ErrorLogger
import app.dialog.ioScheduler
import app.dialog.myToast
import com.xiaoqs.basic.R
import module.base.BaseActivity
import module.bean.CustomerServiceBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.MyRVAdapter

/**
 * The conversation with customer service: the latest page of messages, the ones newer than the last
 * shown (fetched every 5 s while the screen is in front) and sending a message.
 */
class CustomerServiceActivity : BaseActivity() {
    lateinit var etInput: EditText

    private lateinit var rvList: RecyclerView
    private lateinit var listAdapter: MyRVAdapter<CustomerServiceBean>
    /**
     * Bound to the main looper, so poll runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fetches newer messages and then reposts itself 5 s later, so the chain runs until onPause
     * removes it.
     */
    private val poll = object : Runnable {
        override fun run() {
            getDataNew()
            // The repost follows the start of the request, not its answer, so a slow answer can
            // overlap the next poll; append's id filter keeps duplicates out.
            handler.postDelayed(this, 5000L)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_customer_service

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("联系客服")
        listAdapter = object : MyRVAdapter<CustomerServiceBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder = ListViewHolder(parent)
        }
        rvList = findViewById(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = listAdapter
        getData()
    }

    override fun getData() {
        // On success the list is cleared before appending, so a reload never doubles messages;
        // errors are toasted.
        getApi().customerServiceList("1")
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .subscribe({
                    // Clearing first makes lastId return 0, so append accepts every id above 0
                    // from this page.
                    listAdapter.clear()
                    append(it)
                }, { showError(it) })
    }

    private fun getDataNew() {
        // Sends the id of the last message shown, or 0 while the list is empty; append filters the
        // answer again anyway.
        getApi().customerServiceListNew(lastId().toString())
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .subscribe({ append(it) }, ErrorLogger)
    }

    fun onClick(view: View) {
        if (view.id != R.id.btnSend) return
        // Input that is blank after trimming, e.g. "   ", is refused with a toast and sends no
        // request.
        val content = etInput.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            myToast("请输入消息内容")
            return
        }
        getApi().customerServiceCommit(mapOf("content" to content))
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .subscribe({
                    // The input is cleared only after a successful send, so a failed send keeps
                    // the text to retry; the answer is appended like any fetch.
                    etInput.setText("")
                    append(it)
                }, { showError(it) })
    }

    /** Adds the messages not shown yet, oldest first, and scrolls to the newest. */
    private fun append(list: List<CustomerServiceBean>?) {
        // last is read before anything is added: with ids up to 12 shown and an answer of 14, 12,
        // 13, only 13 and then 14 are added.
        val last = lastId()
        list?.filter { it.id > last }?.sortedBy { it.id }?.forEach { listAdapter.add(it) }
        // Refreshes the whole list, even when nothing was added.
        listAdapter.notifyDataSetChanged()
        if (listAdapter.count > 0) rvList.scrollToPosition(listAdapter.count - 1)
    }

    /**
     * Relies on append adding only ascending ids above the current last item; an empty list gives
     * 0.
     */
    private fun lastId(): Int = if (listAdapter.count > 0) listAdapter.getItem(listAdapter.count - 1).id else 0

    private fun showError(e: Throwable) {
        e.printStackTrace()
        // An error without a message is only printed.
        e.message?.let { myToast(it) }
    }

    override fun onResume() {
        super.onResume()
        // The first poll comes 5 s after resume, not at once; initData's getData covers the start.
        handler.postDelayed(poll, 5000L)
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback breaks the self-reposting chain, so no fetch runs while the screen
        // is hidden.
        handler.removeCallbacks(poll)
    }

    /** The customer's own messages (from "user") sit on the right, the service's answers on the left. */
    inner class ListViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<CustomerServiceBean>(parent, R.layout.item_rv_customer_service) {
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val tvContent: TextView = itemView.findViewById(R.id.tvContent)

        override fun setData(position: Int, data: CustomerServiceBean) {
            val mine = data.from == "user"
            (itemView as LinearLayout).gravity = if (mine) Gravity.END else Gravity.START
            tvTime.text = data.created_at
            tvContent.text = data.content
            tvContent.setBackgroundColor(getColorById(if (mine) R.color.colorPrimary else R.color.white))
            tvContent.setTextColor(getColorById(if (mine) R.color.white else R.color.text_default))
        }
    }
}
