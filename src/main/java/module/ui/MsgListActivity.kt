/*
 * Shows the user's messages as a paged list. getData asks the server for the page after lastId,
 * and the result either replaces or extends the adapter's items. Refresh and load-more both arrive
 * through getData from BaseListActivity, and a new intent sent to a running instance starts a
 * refresh. Each row shows the sender's avatar and name, the message text, a time label and an
 * unread dot. Tapping a message of certain types posts a string event on EventBus and closes the
 * screen, which leaves the handling to whoever listens for that event.
 */
package module.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.TimeUtil
import app.common.image.ImageLoader
import app.dialog.ioScheduler
import app.dialog.myToast
import com.jaeger.library.StatusBarUtil
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.MsgBean
import module.net.Const
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.msgList
import module.widget.LinearItemDecoration
import org.greenrobot.eventbus.EventBus

class MsgListActivity : BaseListActivity<MsgBean>() {

    /**
     * Cursor for paging: it holds the information.id of the last loaded message, and 0 means the
     * next request fetches the first page.
     */
    private var lastId = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_msg_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle("消息")
        // Dividers use the default divider color, are inset by the list padding on both sides, and
        // are also drawn before the first item.
        rvList.addItemDecoration(
                LinearItemDecoration(getColorById(R.color.divider_default))
                        .paddingHorizontal(getDimensionById(R.dimen.list_padding))
                        .showStart(true)
        )
        rvList.emptyView.findViewById<TextView>(R.id.tvEmptyView).text = "暂时没有消息哟~"
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setLightMode(mContext)
    }

    override fun getData(isRefresh: Boolean) {
        // Nothing is loaded while isInit is false.
        if (!isInit) {
            return
        }
        if (isRefresh) {
            lastId = 0
        }
        getBaseApi().msgList(
                msgList(),
                lastId
        ).compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally {
                    // doFinally hides the refresh indicator after both success and error.
                    rvList.setRefreshing(false)
                }
                .subscribe({
                    // lastId is 0 only for the first page, so old items are cleared here on
                    // success rather than when the refresh starts. A failed refresh therefore
                    // keeps the list as it was.
                    if (lastId == 0) {
                        mListAdapter.clear()
                    }
                    if (!it.isNullOrEmpty()) {
                        mListAdapter.addAll(it)
                        // The next cursor comes from the adapter's last item, which is the last
                        // item of the page just added. An empty or null page leaves lastId
                        // unchanged.
                        lastId = mListAdapter.getItem(mListAdapter.count - 1).information.id
                    }
                    // A page shorter than Const.PAGE_SIZE ends load-more, so no further page is
                    // requested. A null or empty page counts as 0 items and also ends it.
                    if ((it?.size ?: 0) < Const.PAGE_SIZE) {
                        mListAdapter.stopMore()
                    }
                    mListAdapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                    it.message?.let { msg ->
                        myToast(msg)
                    }
                    // Pausing rather than stopping keeps load-more available, so the same page can
                    // be tried again with the same lastId.
                    mListAdapter.pauseMore()
                })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The second argument also runs the refresh callback, so the list reloads from the first
        // page.
        rvList.setRefreshing(true, true)
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

    inner class ListViewHolder(parent: ViewGroup?) : BaseViewHolder<MsgBean>(parent, R.layout.item_rv_msg) {

        private val ivAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvContent = itemView.findViewById<TextView>(R.id.tvContent)
        private val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        private val ivFlagUnread = itemView.findViewById<ImageView>(R.id.ivFlagUnread)

        init {
            itemView.setOnClickListener {
                // dataPosition is read at click time, so the item used is the one currently bound
                // to this holder.
                val bean = mListAdapter.getItem(dataPosition)
                // Types other than 3, 4 and 5 do nothing on click. Each of those three posts its
                // event and then finishes this screen.
                when (bean.information.type) {
                    3 -> {  // 联系管理员
                        EventBus.getDefault().post("event_bus_msg_customer_service")
                        finish()
                    }
                    4 -> {
                        EventBus.getDefault().post("event_bus_info_apply")
                        finish()
                    }
                    5 -> {  // 提现
                        EventBus.getDefault().post("event_bus_finance_withdraw")
                        finish()
                    }
                }
            }
        }

        override fun setData(data: MsgBean) {
            data.user_info.let { user ->
                ImageLoader.loadImage(user.avatar, ivAvatar)
                tvTitle.text = user.name
            }
            data.information.let { info ->
                tvContent.text = info.content
                val time = TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss", info.created_at)
                // A message created earlier today shows only the clock time, such as 09:30. An
                // older one shows year/month/day.
                tvTime.text = if (TimeUtil.isToday(millis = time)) {
                    TimeUtil.formatTime("HH:mm", time)
                } else {
                    TimeUtil.formatTime("yyyy/MM/dd", time)
                }

                // Only is_read equal to 0 shows the unread dot. Any other value hides it.
                ivFlagUnread.visibility = if (info.is_read == 0) View.VISIBLE else View.GONE
            }
        }
    }
}
