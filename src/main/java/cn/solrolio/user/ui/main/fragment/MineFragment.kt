/*
 * Builds the "mine" tab: a profile header plus a fixed menu list whose rows open other screens,
 * share the app to WeChat, or log the user out. initData sets up the list once, and initDataLazy
 * then calls getData. getData runs again on login and logout bus events and when UserInfoActivity
 * returns OK for request 30. A tapped row looks up its icon, title and action by adapter position,
 * so three lists must stay in the same order. Sharing first fetches its parameters from the API
 * before sending to WeChat, and logout needs a confirm dialog before the API call.
 */
package cn.solrolio.user.ui.main.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ImageUtil
import app.common.MarketUtil
import app.common.SharedPreferencesUtil
import app.common.TextViewUtil
import app.common.image.ImageLoader
import app.dialog.ioScheduler
import app.dialog.isLoggedIn
import app.dialog.myToast
import app.dialog.rxDialog
import cn.solrolio.user.App
import cn.solrolio.user.BuildConfig
import cn.solrolio.user.R
import cn.solrolio.user.ui.coupon.CouponActivity
import cn.solrolio.user.ui.login.LoginActivity
import cn.solrolio.user.ui.promote.PromoteActivity
import com.alibaba.fastjson.JSON
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_mine.*
import module.base.BaseFragment
import module.bean.ShareParamsBean
import module.bean.UserInfoBean
import module.common.activity.WebViewActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.CustomerServiceActivity
import module.ui.FeedbackActivity
import module.ui.UnsubscribeActivity
import module.ui.UserInfoActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogUtil
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class MineFragment : BaseFragment() {

    companion object {
        /**
         * menuIcons, menuTitles and itemRuns are parallel lists read by adapter position. Index 2
         * of each is the share icon, title and action. Adding, removing or reordering an entry in
         * one list without the others mismatches rows and actions, or throws
         * IndexOutOfBoundsException.
         */
        private val menuIcons = listOf(
            R.drawable.ic_settings_coupon, // 我的优惠券
            R.drawable.ic_settings_customer_service, // 联系客服
            R.drawable.ic_settings_share, // 分享给朋友
            R.drawable.ic_settings_rate, // 给我们评分
            R.drawable.ic_settings_feedback, // 意见反馈
            R.drawable.ic_settings_protocol, // 用户协议
            R.drawable.ic_settings_privacy, // 隐私政策
            R.drawable.ic_settings_protocol, // 推广
            R.drawable.ic_settings_unsubscribe // 注销账户
        )

        private val menuTitles = listOf(
            "我的优惠券",
            "联系客服",
            "分享给朋友",
            "给我们评分",
            "意见反馈",
            "用户协议",
            "隐私政策",
            "推广",
            "注销账户"
        )
    }

    /**
     * Login state is read once and drives both the button visibility and the branch. When logged
     * out, the header is reset to placeholders with no network call. When logged in, the request
     * runs through the IO scheduler, ErrorTransformer and a progress dialog, and success goes to
     * setUserInfo.
     */
    override fun getData() {
        val isLogin = isLoggedIn()
        btnSettings.visibility = if (isLogin) View.VISIBLE else View.GONE
        btnLogout.visibility = if (isLogin) View.VISIBLE else View.GONE
        if (isLogin) {
            getApi().userInfo()
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(mContext))
                .subscribe(Consumer {
                    setUserInfo(it)
                }, UserInfoErrorConsumer.instance)
        } else {
            setUserInfo(null)
        }
    }

    /**
     * Created when the fragment object is constructed, from the application instance and the
     * build-config app id; share() sends its requests through it.
     */
    private var api: IWXAPI = WXAPIFactory.createWXAPI(App.getInstance(), BuildConfig.WX_APPID)
    private lateinit var mListAdapter: MyRVAdapter<Any>

    // Click actions of the menu entries, in the order of menuTitles
    private val itemRuns: List<() -> Unit> = listOf(
        { // 我的优惠券
            // Login-gated entries send logged-out users to LoginActivity with toMain set to false
            // instead of opening the target screen.
            if (isLoggedIn()) {
                startActivity<CouponActivity>()
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }
        },
        { // 联系客服

            if (isLoggedIn()) {
                startActivity<CustomerServiceActivity>()
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }

        },
        { // 分享
            this.getShareParams()
        },
        { // 给我们评分
            // Only a false result from hasMarket gives feedback here; when it returns true this
            // lambda does nothing more.
            if (!MarketUtil.hasMarket(mContext, mContext.packageName)) {
                myToast("您的手机没有安装应用市场")
            }
        },
        { // 意见反馈
            startActivity<FeedbackActivity>()
        },
        { // 用户协议
            WebViewActivity.startFromAsset(mContext, "protocol.html", "用户协议")
        },
        { // 隐私政策
            WebViewActivity.startFromAsset(mContext, "privacy.html", "隐私政策")
        },
        { // 推广
            if (isLoggedIn()) {
                startActivity<PromoteActivity>()
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }
        },
        { // 注销账户
            if (isLoggedIn()) {
                startActivity<UnsubscribeActivity>()
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }
        }
    )

    override fun getContentViewId() = R.layout.fragment_mine
    override fun initStatusBar() {}
    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        mListAdapter = object : MyRVAdapter<Any>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ListViewHolder(parent)
        }
        // The titles become the adapter data, so there are nine rows. The holder reads its icon
        // and text by position, not from this data.
        mListAdapter.addAll(menuTitles)

        rvList.addItemDecoration(
            LinearItemDecoration(getColorById(R.color.divider_default))
                .lineWidth(1)
                .paddingLeft(getDimensionById(R.dimen.list_padding))
        )
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = mListAdapter
        // Only btnLogout is wired to onClick here; the clUser branch runs only if clicks on that
        // view reach onClick some other way.
        btnLogout.setOnClickListener { onClick(it) }
    }

    override fun initDataLazy(view: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(view, savedInstanceState)
        getData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 30 matches the request code used for UserInfoActivity in onClick, so saving profile
        // edits reloads the header.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            getData()
        }
    }

    inner class ListViewHolder(group: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<Any>(group, R.layout.item_rv_mine) {

        /**
         * The root view of item_rv_mine must be a TextView, or this cast fails when the holder is
         * created.
         */
        private val titleView = itemView as TextView

        override fun onItemClick(position: Int) {
            // The position indexes itemRuns directly; tapping the third row (position 2) runs the
            // share lambda.
            itemRuns[position].invoke()
        }

        override fun setData(position: Int, data: Any?) {
            with(titleView) {
                TextViewUtil.applyDrawable(this, getDrawableById(menuIcons[position]))
                text = menuTitles[position]
            }
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.clUser -> { // 点击头像

                if (isLoggedIn()) {
                    startActivityForResult<UserInfoActivity>(30)
                } else {
                    startActivity<LoginActivity>("toMain" to false)
                }

            }
            R.id.btnLogout -> { // 退出登录
                DialogUtil.showMsgDialog(
                    mContext,
                    "确定要退出登录吗？",
                    "不了",
                    "退出",
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // Only which == 1 sends the logout request; any other button just closes
                        // the dialog.
                        if (which == 1) {
                            getApi().logout()
                                .compose(ioScheduler())
                                .compose(ErrorTransformer())
                                .compose(rxDialog(mContext, "退出登录中..."))
                                .subscribe(LogoutSuccessConsumer.instance, LogoutErrorConsumer.instance)
                        }
                    }
                )


            }
        }
    }

    override fun onMsgReceived(msg: String) {
        super.onMsgReceived(msg)
        // Reloading on both events keeps the header and the two buttons in step with the current
        // session.
        when (msg) {
            "event_bus_login", "event_bus_logout" -> {
                getData()
            }
        }
    }

    override fun useEventBus() = true


    /**
     * The error consumers are stateless singletons shared by every subscription. A throwable with
     * a null message only prints its stack trace, with no toast.
     */
    private class UserInfoErrorConsumer private constructor() : Consumer<Throwable> {
        companion object {
            val instance = UserInfoErrorConsumer()
        }

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            if (null != throwable.message) {
                myToast(throwable.message!!)
            }
        }
    }


    private fun getShareParams() {
        getApi().getShareParams()
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext))
            .subscribe(
                Consumer { share(it) },
                ShareErrorConsumer.instance
            )
    }

    private fun setUserInfo(userInfo: UserInfoBean?) {
        // A null bean is the logged-out case passed by getData.
        if (null == userInfo) {
            ivAvatar.setImageResource(R.drawable.ic_avatar_default)
            tvName.text = "点击登录"
            tvInfo.text = "登录后查看"
        } else {
            ////保存用户id
            SharedPreferencesUtil.put("avatar",userInfo.avatar)
            // The id and avatar are saved to shared preferences before the views are updated.
            SharedPreferencesUtil.put("key_user_id",userInfo.id)
            SharedPreferencesUtil.put("avatar",userInfo.avatar)
            ImageLoader.load(userInfo.avatar, ivAvatar)
            tvName.text = userInfo.nickname
            val personalNote = userInfo.personal_note
            // TextUtils.isEmpty is true for both null and "", so either case shows the fallback
            // sentence.
            tvInfo.text =
                if (TextUtils.isEmpty(personalNote)) "这个人很懒，什么也没留下" else personalNote

        }
    }

    private class ShareErrorConsumer private constructor() : Consumer<Throwable> {
        companion object {
            val instance = ShareErrorConsumer()
        }

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            if (null != throwable.message) {
                myToast(throwable.message!!)
            }
        }
    }

    private fun share(shareParams: ShareParamsBean) {
        // Dumps the fetched parameters as JSON to standard output.
        println("----------------------------------------- ${JSON.toJSONString(shareParams)}")
        // 初始化一个WXWebPageObject对象
        val webPage = WXWebpageObject()
        webPage.webpageUrl = shareParams.url
        // 创建WXMediaMessage对象
        val msg = WXMediaMessage(webPage)
        msg.title = shareParams.title
        msg.description = shareParams.describe
        // 设置分享的缩略图
        msg.setThumbImage(ImageUtil.getThumbnail(mContext,R.mipmap.ic_launcher))

        // 构造请求
        val req = SendMessageToWX.Req()
        // Every share request carries the same transaction id. WXSceneSession sends to a chat
        // conversation rather than to the timeline.
        req.transaction = "1"
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // The request is handed to the WeChat client; its boolean result is not checked here.
        api.sendReq(req)
    }

    private class LogoutSuccessConsumer private constructor() : Consumer<Any> {
        companion object {
            val instance = LogoutSuccessConsumer()
        }

        override fun accept(t: Any?) {
            myToast("已退出登录")
            // The toast is shown before App clears the session.
            App.requireInstance().logout()
        }
    }

    private class LogoutErrorConsumer private constructor() : Consumer<Throwable> {
        companion object {
            val instance = LogoutErrorConsumer()
        }

        override fun accept(t: Throwable?) {
            // RxJava passes a non-null throwable to error consumers, so the assertion holds here.
            t!!.printStackTrace()
            if (t.message != null) {
                myToast(t.message!!)
            }
        }
    }

}
