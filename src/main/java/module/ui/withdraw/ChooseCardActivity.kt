/*
 * Lists the user's saved bank cards and bound WeChat account so one can be picked as a withdrawal
 * target. getData clears the adapter and loads cards, and its finally step calls loadWxAccount, so
 * the WeChat section always follows the card section. The inner view holders bind each row type
 * and react to taps: they return the choice to the caller, open the withdraw screen, or start the
 * add, manage and unbind flows. A WeChat login result arrives through onMsgReceived, and MyHandler
 * receives the fetched profile and opens the bind screen.
 */
package module.ui.withdraw

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.WechatUtil
import app.common.applySpan
import app.common.image.ImageLoader
import app.common.setClickableSpan
import app.common.setForegroundColorSpan
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import app.viewholder.ItemType
import com.jaeger.library.StatusBarUtil
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.CardBean
import module.bean.WxBindBean
import module.bean.WxRespCode
import module.net.cardList
import module.net.deleteThirdBind
import module.net.getBaseApi
import module.net.wxAccount
import module.net.exception.ErrorTransformer
import module.widget.dialog.DialogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference

/**
 * Description: 选择银行卡
 */
class ChooseCardActivity : BaseListActivity<ItemType>() {

    /**
     * Passed on unchanged to WithdrawActivity when a row is tapped; read from the "balance" extra
     * in initData.
     */
    private var balance: Double = 0.00
    /**
     * Set only when the server returns an account with a non-zero id; TitleViewHolder reads it to
     * decide whether the WeChat title shows the unbind action.
     */
    private var wxBindBean: WxBindBean? = null
    /**
     * Mirrors the cards from the last successful load; the card title shows its manage action only
     * when this is non-empty.
     */
    private val cardList: ArrayList<CardBean> = ArrayList()
    /**
     * Filled by a card tap when from == 2; finish() returns it to the caller under "cardBean".
     */
    private var cardBeanJson: String = ""
    /**
     * Filled by a WeChat row tap when from == 2; finish() returns it under "wxInfoBean".
     */
    private var wxInfoJson: String = ""
    private val deleteWxBean: String = ""
    /**
     * Saved in onMsgReceived before the profile request so MyHandler can forward it to the bind
     * screen.
     */
    private var accessToken: String = ""
    /**
     * 2 makes row taps return the choice to the caller through finish(); any other value opens
     * WithdrawActivity instead.
     */
    private var from = 1
    inner class ListCardViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_withdraw_choose_card) {
        private val ivIcon = itemView.find<ImageView>(R.id.ivIcon)
        private val tvBankName = itemView.find<TextView>(R.id.tvBankName)
        private val tvCardInfo = itemView.find<TextView>(R.id.tvCardInfo)
        private val ivCheck = itemView.find<ImageView>(R.id.ivCheck)

        override fun setData(bean: ItemType) {
            val card = bean.data as CardBean
            ImageLoader.loadBankIcon(card.bank_icon, ivIcon)
            tvBankName.text = card.bank_name
            tvCardInfo.text = "尾号${card.card_cut}储蓄卡"
            itemView.setOnClickListener {
                // With from == 2, the JSON is stored first because finish() builds the result from
                // cardBeanJson.
                if (from == 2) {
                    cardBeanJson = card.toJSONString()
                    finish()
                } else {
                    startActivity<WithdrawActivity>("balance" to balance, "cardBean" to card.toJSONString())
                    finish()
                }
            }
        }
    }

    inner class ListWechatViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_withdraw_choose_wechat) {
        private val ivIcon = itemView.find<ImageView>(R.id.ivIcon)
        private val tvBankName = itemView.find<TextView>(R.id.tvBankName)
        private val ivCheck = itemView.find<ImageView>(R.id.ivCheck)

        override fun setData(bean: ItemType) {
            val wx = bean.data as WxBindBean
            ImageLoader.loadAvatar(wx.avatar, ivIcon)
            tvBankName.text = wx.nickname
            itemView.setOnClickListener {
                if (from == 2) {
                    // Stored before finish() so the overridden finish() returns it as the result.
                    wxInfoJson = wx.toJSONString()
                    finish()
                } else {
                    startActivity<WithdrawActivity>("balance" to balance, "wxInfoBean" to wx.toJSONString())
                    finish()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    inner class TitleViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_withdraw_title) {
        private val tvText = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvManager = itemView.findViewById<TextView>(R.id.tvManager)
        override fun setData(data: ItemType) {
            tvText.text = data.data.toString()
            // The WeChat section title is added with this exact text in loadWxAccount; any other
            // title is treated as the card section.
            if (data.data.toString() == "微信") {
                if (wxBindBean != null) {
                    tvManager.visibility = View.VISIBLE
                    tvManager.text = "解绑"
                    tvManager.setOnClickListener {
                        DialogUtil.showMsgDialog(mContext, "是否要解除微信绑定？", "取消", "解绑", DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                            // The unbind request is sent only when the dialog reports which == 1;
                            // any other button just closes the dialog.
                            if (which == 1) {
                                getBaseApi().cardDelete(deleteThirdBind(), wxBindBean?.id!!)
                                        .compose(ioScheduler())
                                        .compose(ErrorTransformer())
                                        .compose(rxDialog(mContext))
                                        .subscribe({
                                            myToast("删除成功")
                                            // Triggers a full reload, so both sections are rebuilt
                                            // and wxBindBean is fetched again.
                                            rvList.setRefreshing(true, true)
                                        }, {
                                            it.printStackTrace()
                                            it.message?.let { message -> myToast(message) }
                                        })
                            }

                        })
                    }
                } else {
                    tvManager.visibility = View.GONE
                }
            } else {
                tvManager.text = "管理"
                // cardList is filled before notifyDataSetChanged in getData, so this check sees
                // the current load.
                if (cardList.size > 0) {
                    tvManager.visibility = View.VISIBLE

                } else {
                    tvManager.visibility = View.GONE

                }
                tvManager.setOnClickListener {
                    // Uses request code 30, like the add and bind screens, so onActivityResult
                    // refreshes after any of them returns RESULT_OK.
                    startActivityForResult<CardManagerActivity>(30)
                }

            }
        }
    }

    inner class EmptyChoseViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.item_rv_withdraw_empty_chose) {

        private val tvChoseType = itemView.findViewById<TextView>(R.id.tvChoseType)

        @SuppressLint("SetTextI18n")
        override fun setData(data: ItemType) {
            // One holder serves both add rows; type 4 is the add-card row and type 5 the
            // add-WeChat row.
            if (data.type == 4) {
                tvChoseType.text = "添加银行卡"
            } else if (data.type == 5) {
                tvChoseType.text = "添加微信"
            }
            itemView.setOnClickListener {
                if (data.type == 4) {
                    addCard()
                } else if (data.type == 5) {
                    // Only posts this string on EventBus; no handler for it appears here.
                    EventBus.getDefault().post("event_bus_wechat_withdraw")
                }
            }
        }
    }

    inner class LoadErrorViewHolder(group: ViewGroup) : BaseViewHolder<ItemType>(group, R.layout.empty_view_text2) {

        private val tvEmptyView = itemView.findViewById<TextView>(R.id.tvEmptyView)

        @SuppressLint("SetTextI18n")
        override fun setData(data: ItemType) {
            if (data.type == 6) {
                tvEmptyView.text = "银行卡获取错误，请点击重试"
            } else if (data.type == 7) {
                tvEmptyView.text = "微信获取错误，请点击重试"
            }
            itemView.setOnClickListener {
                // Retrying reloads the card section and, after it, the WeChat section, not just
                // the row that failed.
                getData(true)
            }
        }
    }

    /**
     * Android keeps only the last setResult call. If wxInfoJson is set, its intent replaces the
     * card or list result built just before.
     */
    override fun finish() {
        if (!TextUtils.isEmpty(cardBeanJson)) {
            setResult(Activity.RESULT_OK, Intent().putExtra("cardBean", cardBeanJson))
        } else {
            setResult(Activity.RESULT_OK, Intent().putIntegerArrayListExtra("list", cardIds))
        }
        if (!TextUtils.isEmpty(wxInfoJson)) {
            setResult(Activity.RESULT_OK, Intent().putExtra("wxInfoBean", wxInfoJson))
        } else {
            if (!TextUtils.isEmpty(deleteWxBean)) {
                setResult(Activity.RESULT_OK, Intent().putExtra("deleteWxBean", deleteWxBean))
            }
        }
        super.finish()
    }


    /**
     * Every call starts from an empty adapter with the card title. Example: 3 cards give the
     * title, 3 card rows and an add row, then the WeChat rows; 5 or more cards give no add row.
     */
    override fun getData(isRefresh: Boolean) {
        cardList.clear()
        mListAdapter.clear()
        mListAdapter.add(ItemType(3, "储蓄卡"))
        getBaseApi().cardList(cardList())
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally {
                    rvList.setRefreshing(false)
                    loadWxAccount(isRefresh)
                }
                .subscribe({ result: List<CardBean>? ->
                    if (result != null) {
                        cardList.addAll(result)
                        for (item: CardBean in result) {
                            mListAdapter.add(ItemType(1, item))
                        }
                        if (result.size < 5) {
                            mListAdapter.add(ItemType(4))
                        }
                    } else {
                        mListAdapter.add(ItemType(4))
                    }
                    mListAdapter.stopMore()
                    mListAdapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                    it.message?.let { message -> myToast(message) }
                    // On failure a tappable retry row (type 6) takes the place of the card rows.
                    mListAdapter.add(ItemType(6))
                    mListAdapter.stopMore()
                    mListAdapter.notifyDataSetChanged()
                })

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title = "提现"
        // Falls back to the current field value when the extra or the intent is absent.
        balance = intent?.getDoubleExtra("balance", balance) ?: balance
        from = intent?.getIntExtra("from", from) ?: from

        // Both load-more callbacks are left empty, and hasNoMore returns false.
        mListAdapter.setMore(0, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
            }

            override fun onMoreClick() {
            }
        })
        val emptyView = rvList.emptyView
        val tvEmptyView = emptyView.find<TextView>(R.id.tvEmptyView)
        val text = "快来绑定银行卡"
        val spanText = SpannableString(text)
        // Only the "bind bank card" part of the empty-view text is tappable and colored; tapping
        // it opens AddCardActivity.
        spanText.setClickableSpan("绑定银行卡", object : ClickableSpan() {
            override fun onClick(widget: View) {
                addCard()
            }
        })
        spanText.setForegroundColorSpan("绑定银行卡", getColorById(R.color.color_ff8400))
        tvEmptyView.text = spanText
        tvEmptyView.applySpan()
        // onMsgReceived ignores events until this handler exists, so WeChat results delivered
        // before initData are dropped.
        handler = MyHandler(this)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setDarkMode(mContext)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result code and request code 30 must match; a cancelled child screen leaves the
        // list as it is.
        if (Activity.RESULT_OK == resultCode && 30 == requestCode) {
            rvList.setRefreshing(true, true)
        }
    }

    private fun addCard() {
        // Request code 30 makes a successful return reload the list.
        startActivityForResult<AddCardActivity>(30)
    }

    override fun hasNoMore(): Boolean {
        return false
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemType> {
        // 1 card, 2 WeChat account, 3 section title, 4/5 add card / add WeChat, 6/7 card / WeChat load error
        return when (viewType) {
            3 -> {
                TitleViewHolder(parent)
            }
            1 -> {
                ListCardViewHolder(parent)
            }
            2 -> {
                ListWechatViewHolder(parent)
            }
            4 -> {
                EmptyChoseViewHolder(parent)
            }
            5 -> {
                EmptyChoseViewHolder(parent)
            }
            6 -> {
                LoadErrorViewHolder(parent)
            }
            7 -> {
                LoadErrorViewHolder(parent)
            }
            else -> ListCardViewHolder(parent)
        }
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler(activity: ChooseCardActivity) : Handler() {
        /**
         * A weak reference, so a pending message does not keep a finished activity alive; get()
         * may then return null and the calls are skipped.
         */
        private val activityRef: WeakReference<ChooseCardActivity>? = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val data = msg.data
            when (msg.what) {
                // Matches the what value 4 passed to WechatUtil.requestUserInfo in onMsgReceived.
                4 -> {
                    activityRef?.let {
                        // Closes the progress dialog opened in onMsgReceived before parsing, so it
                        // is dismissed even when parsing fails.
                        activityRef.get()?.dismissProgressDialog()
                    }
                    try {
                        // getString throws JSONException for a missing key, so any absent field
                        // skips the bind screen and only logs the error.
                        val jsonObject = JSONObject(data.getString("result"))
                        val openid = jsonObject.getString("openid")
                        val nickname = WechatUtil.decodeNickname(jsonObject.getString("nickname"))
                        val headimgurl = jsonObject.getString("headimgurl")
                        val unionid = jsonObject.getString("unionid")
                        if (null != activityRef) {
                            // Request code 30 makes a successful bind reload the list via
                            // onActivityResult.
                            activityRef.get()?.startActivityForResult<BindWxAccountActivity>(30,
                                    "openid" to openid,
                                    "nickname" to nickname,
                                    "headimgurl" to headimgurl,
                                    "unionid" to unionid,
                                    "access_token" to activityRef.get()?.accessToken
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    @SuppressLint("HandlerLeak")
    private var handler: MyHandler? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceived(code: WxRespCode) {
        // A failed WeChat response only dismisses the progress dialog; nothing else in the list
        // changes.
        if (code.succeed) {
            if (handler != null) {
                showProgressDialog("加载中...")
                accessToken = code.accessToken
                // Builds the WeChat user-info request from the token and openid in the event; the
                // response reaches MyHandler with what = 4.
                val url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", code.accessToken, code.openId)
                WechatUtil.requestUserInfo(handler, url, 4)
            }
        } else {
            dismissProgressDialog()
        }

    }

    private val cardIds = ArrayList<Int>()
    /**
     * Adds the WeChat title first, then one row: the bound account (type 2), the add row (type 5)
     * or the retry row (type 7).
     */
    private fun loadWxAccount(isRefresh: Boolean) {
        mListAdapter.add(ItemType(3, "微信"))
        // Cleared before the request, so a failed or empty response leaves no unbind action on the
        // title.
        wxBindBean = null
        getBaseApi().wxAccount(wxAccount())
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doFinally { rvList.setRefreshing(false) }
                .subscribe({
                    // Both a null body and an account with id 0 count as unbound.
                    if (it?.id != 0 && it != null) {
                        wxBindBean = it
                        mListAdapter.add(ItemType(2, it))
                    } else {
                        mListAdapter.add(ItemType(5))
                    }
                    mListAdapter.stopMore()
                    mListAdapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                    it.message?.let { message -> myToast(message) }
                    mListAdapter.add(ItemType(7))
                    mListAdapter.stopMore()
                    mListAdapter.notifyDataSetChanged()
                })
    }

}
