package cn.solrolio.user.ui.main.fragment

import android.view.View
import cn.solrolio.user.R
import module.base.BaseFragment

/**
 * 首页. For now only the layout and the tvAddress click that HomeFragment_ViewBinding wires.
 */
class HomeFragment : BaseFragment() {

    override fun getContentViewId(): Int {
        return R.layout.fragment_home
    }

    fun onClick(view: View) {
    }
}
