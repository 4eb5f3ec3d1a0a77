/*
 * Gives every fragment the same lifecycle. onCreateView inflates getContentViewId, and
 * onViewCreated binds ButterKnife, registers on EventBus if asked, then runs initStatusBar and
 * initData. checkVisible runs from onResume, onHiddenChanged and setUserVisibleHint, and decides
 * whether the fragment and all its parents are shown. It runs initDataLazy once and
 * onSupportVisible on each move into view, while onPause clears that state. onDestroyView undoes
 * the binding and the registration.
 */
package module.base

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.xiaoqs.basic.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * Base of every fragment: inflates and binds its layout, calls [initData] once the view exists,
 * [initDataLazy] the first time it is seen and [onSupportVisible] each time it comes into view
 * (resumed, not hidden, the current page of its pager).
 */
abstract class BaseFragment : Fragment() {

    lateinit var mContext: Activity
    lateinit var inflater: LayoutInflater
    private var unbinder: Unbinder? = null
    /**
     * Never reset, not even in onDestroyView, so initDataLazy runs once per fragment instance, not
     * once per view.
     */
    private var lazyDone = false
    /**
     * Remembers the last state, so that onSupportVisible fires on the change into view and not on
     * every check.
     */
    private var supportVisible = false
    /**
     * Kept for initDataLazy, which may run long after onViewCreated, once the fragment is first
     * seen.
     */
    private var savedState: Bundle? = null

    abstract fun getContentViewId(): Int

    open fun initData(view: View?, savedInstanceState: Bundle?) {}

    open fun initDataLazy(view: View?, savedInstanceState: Bundle?) {}

    open fun initStatusBar() {}

    open fun getData() {}

    open fun useEventBus(): Boolean = false

    open fun onMsgReceived(msg: String) {}

    open fun onSupportVisible() {}

    /** True when the fragment took the back press. */
    open fun onBackPressedSupport(): Boolean = false

    /** Puts an argument, for chained calls when the fragment is made. */
    fun put(key: String, value: Any): BaseFragment {
        // Example: put("id", 5).put("name", "a") leaves an Int and a String in one Bundle. String
        // must come before Serializable in the when, since a String is Serializable too, and a
        // value of no listed type is stored as its toString.
        val args = arguments ?: Bundle().also { arguments = it }
        when (value) {
            is String -> args.putString(key, value)
            is Int -> args.putInt(key, value)
            is Boolean -> args.putBoolean(key, value)
            is Long -> args.putLong(key, value)
            is Double -> args.putDouble(key, value)
            is Float -> args.putFloat(key, value)
            is Parcelable -> args.putParcelable(key, value)
            is Serializable -> args.putSerializable(key, value)
            else -> args.putString(key, value.toString())
        }
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an Activity; any other context throws ClassCastException here.
        mContext = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        return inflater.inflate(getContentViewId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedState = savedInstanceState
        unbinder = ButterKnife.bind(this, view)
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initStatusBar()
        initData(view, savedInstanceState)
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        unbinder?.unbind()
        // Cleared so that a later onDestroyView does not unbind the same binding twice, which the
        // bindings answer by throwing.
        unbinder = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(msg: String) {
        onMsgReceived(msg)
    }

    override fun onResume() {
        super.onResume()
        checkVisible()
    }

    override fun onPause() {
        super.onPause()
        supportVisible = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkVisible()
        // Child fragments are rechecked by hand, since a parent being hidden or shown changes
        // whether they are seen.
        childFragmentManager.fragments.forEach { (it as? BaseFragment)?.checkVisible() }
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkVisible()
    }

    @Suppress("DEPRECATION")
    private fun checkVisible() {
        // Example: a pager page that is resumed but not current has userVisibleHint false, so
        // shown is false. Going up the parents, any hidden parent, or one that is not its pager's
        // page, turns shown false and ends the loop.
        var shown = isResumed && !isHidden && userVisibleHint
        var parent = parentFragment
        while (shown && parent != null) {
            shown = !parent.isHidden && parent.userVisibleHint
            parent = parent.parentFragment
        }
        // Only a change into view fires, so a second check while still visible does nothing; the
        // else branch arms the next one.
        if (shown && !supportVisible) {
            supportVisible = true
            if (!lazyDone) {
                lazyDone = true
                initDataLazy(view, savedState)
            }
            onSupportVisible()
        } else if (!shown) {
            supportVisible = false
        }
    }

    fun setTitle(title: String) {
        // Sets the title only when the layout has an R.id.toolbar; without one, or before the view
        // exists, nothing happens.
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = title
    }

    fun getColorById(id: Int): Int = ContextCompat.getColor(mContext, id)

    fun getDimensionById(id: Int): Int = resources.getDimensionPixelSize(id)

    fun getDrawableById(id: Int): Drawable? = ContextCompat.getDrawable(mContext, id)
}
