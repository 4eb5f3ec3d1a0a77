/*
 * Hub screen for promotion: the user picks a promotion area through ChooseCityActivity, and the
 * choice is saved to shared preferences and shown in the label. Four actions then become usable.
 * Each action first checks that a city id is set, then either opens a promotion screen or binds
 * the area through the API. A user who is not logged in goes to LoginActivity instead. cityId is
 * loaded in initData and replaced by each new selection.
 */
package cn.solrolio.user.ui.promote

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.common.SharedPreferencesUtil
import app.dialog.ioScheduler
import app.dialog.isLoggedIn
import app.dialog.myToast
import cn.solrolio.user.R
import cn.solrolio.user.ui.login.LoginActivity
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_promote.*
import module.base.BaseActivity
import module.base.BaseApp
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.ChooseCityActivity
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class PromoteActivity : BaseActivity() {
    /**
     * Read from preferences once, on first access; later selections do not change it, so the log
     * in onActivityResult shows the value from before the new pick.
     */
    val city: String by lazy(AddressSupplier)

    /**
     * Set in initData before any listener can run and overwritten by updateCitySelection; an empty
     * string means no area has been chosen.
     */
    lateinit var cityId: String

    /**
     * Writes to the same keys that AddressSupplier and CityIdSupplier read, so the choice survives
     * a restart, then updates the field and the label. For id 12 the preferences hold the string
     * "12".
     */
    private fun updateCitySelection(address: String, id: Int) {
        SharedPreferencesUtil.put("promote_address", address)
        SharedPreferencesUtil.put("promote_city_id", id.toString())
        cityId = id.toString()
        tvPromoteAddresses.text = "推广区域：    $address"
    }

    /**
     * Returns true when no area is chosen, after showing a toast, so callers stop when it returns
     * true.
     */
    fun validateCity(): Boolean {
        if (cityId.isEmpty()) {
            myToast("请先选择推广区域")
            return true
        }
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        title = "推广"

        cityId = SharedPreferencesUtil.get("promote_city_id", "")
        // The label is filled only when both the stored address and the id are non-empty;
        // otherwise the layout's own text stays.
        if (city.isNotEmpty() && cityId.isNotEmpty()) {
            tvPromoteAddresses.text = "推广区域：    $city"
        }

        // 30: request code for the city selection result
        btnChoose.setOnClickListener { startActivityForResult<ChooseCityActivity>(30) }

        // All four action listeners keep one order: area check first, then login check; a
        // logged-out user goes to LoginActivity with toMain set to false.
        tvPromoteUser.setOnClickListener {
            if (validateCity()) {
                return@setOnClickListener
            }
            if (isLoggedIn()) {
                startActivity<PromoteUserActivity>()
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }
        }
        tvPromoteSettle.setOnClickListener {
            if (validateCity()) {
                return@setOnClickListener
            }
            if (isLoggedIn()) {
                startActivity<PromoteSettleActivity>()
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }
        }
        tvPromoteCode.setOnClickListener {
            if (validateCity()) {
                return@setOnClickListener
            }
            if (isLoggedIn()) {
                startActivity<PromoteCodeActivity>()
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }
        }
        tvPromoteApply.setOnClickListener {
            if (validateCity()) {
                return@setOnClickListener
            }
            if (isLoggedIn()) {
                // Binds the chosen area for this client type; a successful response is only logged
                // by SuccessLogConsumer, and failures reach ErrorToastConsumer.
                getApi().spreadBind(BaseApp.getClientType(), cityId)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer<Any>())
                    .subscribe(SuccessLogConsumer, ErrorToastConsumer)
            } else {
                startActivity<LoginActivity>("toMain" to false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 30, the city picker started above, are handled; a missing
        // key_id falls back to 0.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 30) {
                Logger.d("city: $city   cityId:  $cityId")
                updateCitySelection(
                    data!!.getStringExtra("city"),
                    data.getIntExtra("key_id", 0)
                )
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_promote

    /**
     * Prints the stack trace and shows the error message as a toast; a throwable without a message
     * gives no toast.
     */
    private object ErrorToastConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            t.message?.run { myToast(this) }
        }
    }
}
