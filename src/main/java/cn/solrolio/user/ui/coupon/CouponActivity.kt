/*
 * Hosts two coupon lists, a "mine" fragment and a centre fragment, as pages of a ViewPager linked
 * to a tab strip that uses the two titles in tabTitles. A "type" extra of 1 opens the screen on
 * the second tab; any other value stays on the first.
 */
package cn.solrolio.user.ui.coupon

import android.os.Bundle
import cn.solrolio.user.R
import cn.solrolio.user.ui.coupon.fragment.CouponListCenterFragment
import cn.solrolio.user.ui.coupon.fragment.CouponListMineFragment
import kotlinx.android.synthetic.main.activity_coupon.*
import module.base.BaseActivity
import module.base.BaseFragment
import module.widget.MyPagerAdapter

class CouponActivity : BaseActivity() {
    private lateinit var pagerAdapter: MyPagerAdapter
    private var tabTitles: MutableList<CharSequence> = mutableListOf("我的卡券", "领券中心")
    private val fragments = ArrayList<BaseFragment>()

    override fun getContentViewId(): Int {
        return R.layout.activity_coupon
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("")
        fragments.add(CouponListMineFragment())
        fragments.add(CouponListCenterFragment())
        pagerAdapter = MyPagerAdapter(supportFragmentManager, fragments, tabTitles)
        vpList.adapter = pagerAdapter
        // With two fragments the limit is 1, so the page not on screen is kept alive while
        // switching tabs.
        vpList.offscreenPageLimit = fragments.size - 1
        tabs.setViewPager(vpList)
        if (intent.getIntExtra("type", 0) == 1) {
            tabs.currentTab = 1
        }
    }
}
