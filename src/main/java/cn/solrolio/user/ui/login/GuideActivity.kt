/*
 * Shows a three-page first-run guide. initData builds one GuideFragment for each entry of the
 * companion lists and passes title, text and icon to it as arguments. The fragments go into a
 * ViewPager that is linked to a page indicator. A scroll listener swaps the Enter and Skip
 * buttons: on the last page only Enter is visible, on the other pages only Skip, and the two
 * cross-fade while the user swipes onto the last page. Either button clears the first-launch flag,
 * opens MainActivity and finishes this screen.
 */
package cn.solrolio.user.ui.login

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.common.SharedPreferencesUtil
import cn.solrolio.user.R
import cn.solrolio.user.ui.main.MainActivity
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_login_guide.*
import kotlinx.android.synthetic.main.fragment_guide.*
import module.base.BaseFragment
import module.widget.MyPagerAdapter
import org.jetbrains.anko.startActivity

class GuideActivity : module.base.BaseActivity() {


    private val mFragments = ArrayList<BaseFragment>()
    private lateinit var mVpAdapter: MyPagerAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_login_guide
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The three companion lists are read by the same index, so they must have equal lengths.
        itemIconIds.forEachIndexed { index, icon ->
            val fragment = GuideFragment().put("title", titles[index]).put("info", infos[index]).put("icon", icon)
            mFragments.add(fragment)
        }
        mVpAdapter = MyPagerAdapter(supportFragmentManager, mFragments, titles)

        vpList.adapter = mVpAdapter
        // With three pages the limit is 2, which keeps every page in memory.
        vpList.offscreenPageLimit = mFragments.size - 1
        indicator.setViewPager(vpList)

        vpList.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // An offset of 0 means the pager has settled on a page, so the buttons are set to
                // their final state.
                if (positionOffset == 0f) {
                    if (position == itemIconIds.size - 1) {
                        btnEnter.visibility = View.VISIBLE
                        btnSkip.visibility = View.INVISIBLE
                    } else {
                        btnEnter.visibility = View.INVISIBLE
                        btnSkip.visibility = View.VISIBLE
                    }
                } else {
                    // Position 1 is the page before the last of three. At offset 0.3, for example,
                    // Enter gets alpha 0.3 and Skip gets 0.7.
                    if (position == 1) {
                        if (btnEnter.visibility != View.VISIBLE) {
                            btnEnter.visibility = View.VISIBLE
                        }
                        btnEnter.alpha = positionOffset
                        if (btnSkip.visibility != View.VISIBLE) {
                            btnSkip.visibility = View.VISIBLE
                        }
                        btnSkip.alpha = 1 - positionOffset
                    }
                }

            }
        })

    }

    override fun initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(mContext, btnSkip)
        StatusBarUtil.setLightMode(mContext)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnEnter, R.id.btnSkip -> {
                // Stores that the guide has been seen before moving on to the main screen.
                SharedPreferencesUtil.put("key_is_first", false)
                startActivity<MainActivity>()
                finish()
            }
        }
    }


    class GuideFragment : BaseFragment() {

        override fun getContentViewId(): Int {
            return R.layout.fragment_guide
        }

        override fun initData(view: View?, savedInstanceState: Bundle?) {
            super.initData(view, savedInstanceState)
            tvTitle.text = arguments?.getString("title")
            tvInfo.text = arguments?.getString("info")
            // The !! throws if the fragment has no arguments.
            ivIcon.setImageResource(arguments?.getInt("icon")!!)
        }

        override fun initStatusBar() {
            StatusBarUtil.setTranslucentForImageView(mContext, fBtnSkip)
            StatusBarUtil.setLightMode(mContext)
        }

        override fun onDestroyView() {
            super.onDestroyView()

        }
    }

    companion object {

        /**
         * The titles also serve as the adapter's page titles.
         */
        private val titles = listOf("新鲜食材", "美味食物", "拿取自由")

        private val infos = listOf("覆盖众多优质外卖商家\n让您吃的放心！", "覆盖众多优质外卖商家\n足不出户纵享美味", "覆盖众多优质外卖商家\n自由选取货方式")

        private val itemIconIds = listOf(R.drawable.page_guide_0, R.drawable.page_guide_1, R.drawable.page_guide_2)
    }
}
