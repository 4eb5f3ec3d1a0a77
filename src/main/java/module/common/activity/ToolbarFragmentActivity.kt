/*
 * Hosts one fragment under a toolbar: the title, the fragment class name ("fname") and its
 * argument bundle all come from the launching intent.
 */
package module.common.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.xiaoqs.basic.R

import module.base.BaseActivity

/**
 * Fragment容器-Toolbar版
 */
class ToolbarFragmentActivity : BaseActivity() {

    companion object {
        /**
         * Extra key under which callers put the Bundle handed to the fragment.
         */
        @JvmField
        val argumentsKey = "arguments"
    }

    override fun getContentViewId(): Int {
        return R.layout.common_toolbar_fragment
    }

    override fun initData(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        this.addChildFragment(R.id.container, Fragment.instantiate(mContext, intent.getStringExtra("fname"), intent.getBundleExtra(argumentsKey)))
    }
}
