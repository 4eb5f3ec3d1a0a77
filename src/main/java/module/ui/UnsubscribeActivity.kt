/*
 * Shows an account-cancellation screen whose before and after notices depend on the client type,
 * then asks for a second confirmation before it sends the cancellation request. Only a confirmed
 * choice reaches the network, and a successful reply ends in a toast and BaseApp.logout().
 */
package module.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.xiaoqs.basic.R

import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog

import module.base.BaseActivity
import module.base.BaseApp
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.unsubscribe
import module.widget.dialog.DialogUtil

class UnsubscribeActivity : BaseActivity() {

    companion object {

        // Both lists are indexed by BaseApp.clientType
        private val tipsBefore = listOf(
            """请确保财产已结清，已付款的订单都己使用。""",
            """请确保用户的订单都已完成。
请确保您的余额已提现完成，财产已结清。""",
            """请确保您的任务都已完成。
请确保您的余额已提现完成，财产已结清。"""
        )
        private val tipsAfter = listOf(
            """您的账号，订单，评价等数据都会被清空。
24小时后才能再次注册账号。""",
            """您的店铺数据、菜品信息、订单信息，用户评价等数据都会被清空。
1周后才能再次注册账号，并且需要重新提交店铺详细资料进行审核""",
            """您的订单信息，用户评价等数据都会被清空。
1周后才能再次注册账号，并且需要重新提交个人详细资料进行审核。"""
        )
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_unsubscribe
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("注销账户")

        val tipBefore = findViewById<TextView>(R.id.tvTipBefore)
        // Each list has three entries, so clientType must be 0, 1 or 2, or the lookup throws
        // IndexOutOfBoundsException.
        tipBefore.text = tipsBefore[BaseApp.clientType]
        val tipAfter = findViewById<TextView>(R.id.tvTipAfter)
        tipAfter.text = tipsAfter[BaseApp.clientType]

    }

    fun onClick(view: View) {
        val id = view.id
        if (id == R.id.btnUnsubscribe) {
            DialogUtil.showMsgDialog(
                mContext,
                "再次确认是否要注销账户？",
                "我再想想",
                "注销账户",
                DialogInterface.OnClickListener { di, i ->
                    di.dismiss()
                    // The dialog closes for every button, but only which == 1 sends the request;
                    // any other value just leaves the screen as it is.
                    if (i == 1) {
                        // The request runs on the IO scheduler, and a loading dialog with the "in
                        // progress" text stays up while it is in flight.
                        getBaseApi().unsubscribe(unsubscribe())
                            .compose(ioScheduler())
                            .compose(ErrorTransformer())
                            .compose(rxDialog(mContext, "账户注销中..."))
                            .subscribe({
                                myToast("账户已注销")

                                BaseApp.logout()

                            }, {
                                // On failure the user stays logged in; the error message is shown
                                // only when it is not null.
                                it.printStackTrace()
                                it.message?.let { myToast(it) }
                            })
                    }
                })
        }
    }
}
