/*
 * Hosts the main screen, where a bottom tab bar switches between three fragments built from the
 * companion's titles and icons in one shared index order. Setup resolves the push registration id.
 * Only when logged in, it then binds that id to the account and caches profile and contact
 * details, and the login message reruns both calls. Each resume may prompt for notification
 * permission and may open the coupon screen once.
 */
package cn.solrolio.user.ui.main

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.common.SharedPreferencesUtil
import app.dialog.NotificationUtils
import app.dialog.checkUpdate
import app.dialog.isLoggedIn
import app.dialog.ioScheduler
import app.dialog.myToast
import cn.jpush.android.api.JPushInterface
import cn.solrolio.user.R
import cn.solrolio.user.ui.coupon.CouponActivity
import cn.solrolio.user.ui.main.fragment.HomeFragment
import cn.solrolio.user.ui.main.fragment.MineFragment
import cn.solrolio.user.ui.main.fragment.OrderFragment
import com.flyco.tablayout.listener.CustomTabEntity
import kotlinx.android.synthetic.main.activity_main.*
import module.base.BaseActivity
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.TabEntity
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {

	/**
	 * Push registration id used by notification(); it stays empty if neither the push SDK nor
	 * preferences have one.
	 */
	private var registerId = ""
	private val mFragments = ArrayList<Fragment>()

	override fun getContentViewId(): Int {
		return R.layout.activity_main
	}

	override fun useEventBus(): Boolean {
		return true
	}

	override fun initStatusBar() {
		com.jaeger.library.StatusBarUtil.setTranslucentForImageView(mContext, container)
		com.jaeger.library.StatusBarUtil.setLightMode(mContext)
	}

	override fun initData(savedInstanceState: Bundle?) {
		this.mFragments.add(HomeFragment())
		this.mFragments.add(OrderFragment())
		this.mFragments.add(MineFragment())
		val mTabEntities = java.util.ArrayList<CustomTabEntity>()
		for (i in tabTitles.indices) {
			// Index i takes the title, the checked icon from row 0 and the plain icon from row 1,
			// so both rows must match the titles' order and length.
			mTabEntities.add(TabEntity(tabTitles[i], tabIcons[0][i], tabIcons[1][i]))
		}
		// Tab position i shows mFragments[i], so fragments must be added in tabTitles order.
		tabs.setTabData(mTabEntities, supportFragmentManager, R.id.container, this.mFragments)
		this.registerId = JPushInterface.getRegistrationID(this)
		// Falls back to the stored id when the push SDK returns none, defaulting to an empty
		// string.
		if (TextUtils.isEmpty(registerId)) {
			this.registerId = SharedPreferencesUtil.get("cn.jpush.android.REGISTRATION_ID", "")
		}
		notification()
		getData()
		checkUpdate(this)
	}

	/**
	 * 提醒开启通知
	 */
	private fun checkNotification() {
		if (!NotificationUtils.isEnabled(mContext)) {
			NotificationUtils.showDialog(mContext, "您未开启通知权限，无法接收消息提醒，是否开启？")
		}
	}

	/**
	 * 极光推送绑定用户
	 */
	private fun notification() {
		if (!isLoggedIn()) {
			return
		}
		getApi().bindJPush(registerId)
				.compose(ioScheduler())
				.compose(ErrorTransformer())
				.subscribe({}, {
					it.printStackTrace()
				})
	}

	override fun getData() {
		if (!isLoggedIn()) {
			return
		}
		getApi().initInfo()
				.compose(ioScheduler())
				.compose(ErrorTransformer())
				.subscribe({
					// Each block runs only when its part of the response is non-null; errors are
					// just printed, so earlier cached values stay.
					it?.contact?.let {
						SharedPreferencesUtil.put("key_customer_service_call", it.kf_contact)
					}
					it?.user_info?.let {
						SharedPreferencesUtil.put("key_mobile", it.mobile)
						SharedPreferencesUtil.put("nickname", it.nickname)
						SharedPreferencesUtil.put("avatar", it.avatar)
					}
				}, {
					it.printStackTrace()
				})
	}


	private var lastBackTime: Long = 0

	override fun onBackPressedSupport() {
		val curTime = System.currentTimeMillis()
		// Example: a press at 5000 ms with lastBackTime 0 shows the toast; the next at 5600 ms is
		// 600 apart and exits. The time is stored on every press.
		if (curTime - lastBackTime > 1000) {
			myToast("再按一次退出")
		} else {
			super.onBackPressedSupport()
		}
		lastBackTime = curTime
	}

	override fun onMsgReceived(msg: String) {
		when (msg) {
			"event_bus_login" -> {
				notification()
				getData()
			}
		}
	}

	override fun onResume() {
		super.onResume()
		checkNotification()
		if (isLoggedIn()) {
			val coupon = SharedPreferencesUtil.get("coupon", false)
			if (coupon) {
				// Clearing the flag before launching makes the coupon screen open once per set
				// flag.
				SharedPreferencesUtil.put("coupon", false)
				startActivity<CouponActivity>("type" to 1)
			}
		}
	}

	companion object {
		private val tabIcons = arrayOf(arrayOf(R.drawable.ic_tab_main_0_checked, R.drawable.ic_tab_main_1_checked, R.drawable.ic_tab_main_2_checked), arrayOf(R.drawable.ic_tab_main_0, R.drawable.ic_tab_main_1, R.drawable.ic_tab_main_2))
		private val tabTitles = arrayOf("首页", "订单", "我的")
	}

}
