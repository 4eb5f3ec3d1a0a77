/*
 * Shows the user's orders, but only after login. Each time the fragment becomes visible, it shows
 * either the order pages or an empty page, depending on login state. The empty page's text carries
 * a coloured login span that can be tapped. On the first visible pass while logged in, it builds
 * one child list fragment per tab and binds the pager and the tabs.
 */
package cn.solrolio.user.ui.main.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.common.SpanUtil
import app.dialog.isLoggedIn
import cn.solrolio.user.R
import cn.solrolio.user.ui.login.LoginActivity
import kotlinx.android.synthetic.main.fragment_order.*
import module.base.BaseFragment
import module.widget.MyPagerAdapter
import module.widget.MySlidingTabLayout
import org.jetbrains.anko.support.v4.startActivity

/**
 * 订单
 */
class OrderFragment : BaseFragment() {
    override fun getContentViewId(): Int {
        return R.layout.fragment_order
    }

    //    标题
    private val tabTitles = listOf("全部", "待付款", "可使用", "已完成")

    /**
     * Filled only by setupViewPager, so an empty list means the pager has not been built yet.
     */
    private val fragments : MutableList<BaseFragment> = mutableListOf()

    override fun initStatusBar() {

    }

    override fun initData(v: View?, savedInstanceState: Bundle?) {
        super.initData(v, savedInstanceState)
        setTitle("我的订单")

        // Clears the toolbar's navigation icon, so this page shows no back button.
        toolbar.setNavigationIcon(null)
    }

    override fun initDataLazy(v: View?, savedInstanceState: Bundle?) {
        super.initDataLazy(v, savedInstanceState)

        val tvPageEmpty = requireView().findViewById<TextView>(R.id.tvPageEmpty)
        val hint = "登录" + "后查看"
        val spannableString = SpannableString(hint)

        // Tapping the login span opens LoginActivity with toMain set to false, and does nothing if
        // the user is already logged in.
        SpanUtil.setClickSpan(spannableString, "登录", object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (!isLoggedIn()) {
                    startActivity<LoginActivity>("toMain" to false)
                }
            }
        })
        SpanUtil.setForegroundColor(spannableString, "登录", getColorById(R.color.color_ff8400))
        tvPageEmpty.setText(spannableString)
        SpanUtil.setLinkMovement(tvPageEmpty)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
//        订单
        if (isLoggedIn()) {
            pageNormal.visibility = View.VISIBLE
            pageEmpty.visibility = View.GONE

//            初始化数据
            if (fragments.isEmpty()) {
                // Runs only on the first logged-in visible pass, and later passes keep the same
                // pager and child fragments.
                this.setupViewPager()
            }
        } else {
            pageNormal.visibility = View.GONE
            pageEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化订单分页
     */
    private fun setupViewPager() {
//        viewPager build
        for (i in 0 until tabTitles.size) {
            // Each page gets type i - 1, so the four tabs get -1, 0, 1 and 2 in title order.
            fragments.add(OrderListFragment().put("type", i - 1))
        }

        val vpList = requireView().findViewById<ViewPager>(R.id.vpList)
        vpList.adapter = MyPagerAdapter(childFragmentManager, fragments, tabTitles)
        // With four titles the limit is 3, so every page other than the current one stays alive.
        vpList.offscreenPageLimit = tabTitles.size - 1

//        tab build
        val tabs = requireView().findViewById<MySlidingTabLayout>(R.id.tabs)
        tabs.setViewPager(vpList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
