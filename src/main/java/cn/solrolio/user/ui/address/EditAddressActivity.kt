/*
 * Screen for adding or editing one delivery address, held in a single AddressBean that every
 * method reads or writes. initData replaces the bean from a JSON "bean" extra. A positive id then
 * switches the screen to edit mode: the fields are prefilled and a delete action appears in the
 * toolbar. The map picker returns the location under request code 30. Save runs inputCheck to copy
 * the fields into the bean, posts it through addressEdit and returns the bean as JSON with
 * RESULT_OK, while delete returns only the id. The phone field offers the stored mobile and the
 * mobiles from a "list" extra as suggestions.
 */
package cn.solrolio.user.ui.address

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.common.SharedPreferencesUtil
import app.dialog.AppUtils
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import cn.solrolio.user.R
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import io.reactivex.functions.Consumer
import module.base.BaseActivity
import module.bean.AddressBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.ChooseAddressOnMapActivity

class EditAddressActivity : BaseActivity() {

    /**
     * Shared state: the map result and inputCheck write into it before save, and its id decides
     * isEdit.
     */
    private var bean: AddressBean = AddressBean()

    override fun getContentViewId(): Int = R.layout.activity_edit_address

    override fun initData(bundle: Bundle?) {
        val beanJson = intent.getStringExtra("bean")
        // Without a non-empty extra the bean stays freshly constructed, and its own id decides the
        // mode.
        if (beanJson != null && beanJson.isNotEmpty()) {
            bean = JSONObject.parseObject(beanJson, AddressBeanTypeRef())
        }
        // Must run after the parse above, because isEdit reads the bean's id.
        title = if (isEdit) "编辑收货地址" else "新增收货地址"
        if (isEdit) {
            val tvAddress = findViewById<TextView>(R.id.tvAddress)
            tvAddress.text = bean.location
            findViewById<EditText>(R.id.etRoomNo).setText(bean.room_number)
            findViewById<EditText>(R.id.etContact).setText(bean.contacter)
            // A sex of 1 checks male; any other value checks female.
            findViewById<RadioGroup>(R.id.rgGender).check(if (bean.sex == 1) R.id.rbMale else R.id.rbFemale)
            findViewById<AutoCompleteTextView>(R.id.etPhone).setText(bean.mobile)
            findViewById<EditText>(R.id.etRoomNo).requestFocus()
        }
        // The stored mobile comes first, then each non-empty mobile from the list not already
        // present. For example, stored A and list mobiles A, B, B give [A, B].
        val list = ArrayList<String>()
        val mobile = SharedPreferencesUtil.get("key_mobile", "")
        if (!TextUtils.isEmpty(mobile)) {
            list.add(mobile)
        }
        // Any exception while reading or parsing the list is swallowed, so the suggestions keep
        // whatever was added before the failure.
        try {
            val listJson = intent.getStringExtra("list")
            val beans = JSONObject.parseObject(listJson ?: "", AddressListTypeRef())
            // The loop variable shadows the bean field; only the list entries are read here.
            for (bean in beans) {
                if (!TextUtils.isEmpty(bean.mobile) && !list.contains(bean.mobile)) {
                    list.add(bean.mobile)
                }
            }
        } catch (e: Exception) {

        }
        val etPhone = findViewById<AutoCompleteTextView>(R.id.etPhone)
        etPhone.dropDownWidth = AppUtils.dp2px(150f)
        etPhone.dropDownHorizontalOffset = AppUtils.dp2px(150f)
        etPhone.setAdapter(ArrayAdapter<String>(mContext, R.layout.item_list_edit_address, list))
        // The dropdown opens on focus and on click, so suggestions appear without typing.
        etPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etPhone.showDropDown()
            }
        }
        etPhone.setOnClickListener { etPhone.showDropDown() }
    }

    /**
     * Copies the fields into the bean in screen order and stops at the first empty one with a
     * toast, so a failed check can leave the bean partly updated.
     */
    override fun inputCheck(): Boolean {
        val tvAddress = findViewById<TextView>(R.id.tvAddress)
        bean.location = tvAddress.text.toString().trim()
        if (TextUtils.isEmpty(bean.location)) {
            myToast("请选择收货地址")
            return false
        }
        val etRoomNo = findViewById<EditText>(R.id.etRoomNo)
        bean.room_number = etRoomNo.text.toString().trim()
        if (TextUtils.isEmpty(bean.room_number)) {
            myToast("")
            return false
        }
        val etContact = findViewById<EditText>(R.id.etContact)
        bean.contacter = etContact.text.toString().trim()
        if (TextUtils.isEmpty(bean.contacter)) {
            myToast("请输入联系人")
            return false
        }
        val rgGender = findViewById<RadioGroup>(R.id.rgGender)
        // If neither button is checked, bean.sex keeps its previous value, and a value of 0 is
        // rejected below.
        when (rgGender.checkedRadioButtonId) {
            R.id.rbFemale -> bean.sex = 2
            R.id.rbMale -> bean.sex = 1
        }
        if (bean.sex == 0) {
            myToast("")
            return false
        }
        val etPhone = findViewById<AutoCompleteTextView>(R.id.etPhone)
        bean.mobile = etPhone.text.toString().trim()
        if (TextUtils.isEmpty(bean.mobile)) {
            myToast("")
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)//回调重写
        // A cancelled picker leaves the bean and the address text unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            30 -> {
                // data!! throws if an OK result carries no intent. lat and lng fall back to the
                // bean's current values when absent.
                bean.lat = data!!.getDoubleExtra("lat", bean.lat)
                bean.lon = data.getDoubleExtra("lng", bean.lon)
                bean.location = data.getStringExtra("location")
                bean.address = data.getStringExtra("address")
                val tvAddress = findViewById<TextView>(R.id.tvAddress)
                tvAddress.text = bean.location
            }
        }
    }

    /**
     * Save validates the fields and then posts every bean field. llAddress opens the map picker,
     * whose result onActivityResult handles under the same request code 30.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btnSave -> if (inputCheck()) {
                getApi().addressEdit(
                    bean.id,
                    bean.location,
                    bean.address,
                    bean.room_number,
                    bean.lat,
                    bean.lon,
                    bean.contacter,
                    bean.sex,
                    bean.mobile
                )
                    .compose(ioScheduler())
                    .compose(ErrorTransformer<Any>())
                    .compose(rxDialog(mContext, ""))
                    .subscribe(Consumer<Any> {

                        // In add mode the server result becomes the new id through its string
                        // form: it is parsed as a double and truncated, so 12.0 becomes 12. Edit
                        // mode keeps the existing id.
                        if (!isEdit) {
                            bean.id = it.toString().toDouble().toInt()
                        }
                        // The caller gets the whole updated bean as JSON under "bean".
                        setResult(RESULT_OK, Intent().putExtra("bean", JSONObject.toJSONString(bean)))
                        finish()
                    }, EditAddressErrorConsumer.instance)
            }
            R.id.llAddress -> startActivityForResult(
                Intent(
                    this,
                    ChooseAddressOnMapActivity::class.java
                ), 30
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The delete action exists only when the bean has a positive id.
        if (isEdit) {
            menuInflater.inflate(R.menu.menu_1, menu)
            val item = menu.findItem(R.id.item_1)
            item.setActionView(R.layout.toolbar_action_view_text)
            val btn = item.actionView.findViewById<TextView>(R.id.text)
            btn.text = getString(R.string.btn_delete)
            btn.setOnClickListener {
                getApi().addressDelete(bean.id)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer<Any>())
                    .compose(rxDialog(mContext, ""))
                    .subscribe(Consumer<Any> {

                        // The delete result carries only the id under "key_id", not the bean.
                        setResult(RESULT_OK, Intent().putExtra("key_id", bean.id))
                        finish()
                    }, AddressErrorConsumer.instance)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Recomputed on each read, so it depends on whatever bean initData left.
     */
    private val isEdit: Boolean
        get() = bean.id > 0

    /**
     * These TypeReference subclasses keep the generic types for fastjson, one for a single bean
     * and one for a list of beans.
     */
    internal class AddressBeanTypeRef : TypeReference<AddressBean>()
    internal class AddressListTypeRef : TypeReference<List<AddressBean>>()


    /**
     * Save failures use this handler, while delete failures use the shared AddressErrorConsumer;
     * both print the stack trace and toast any non-null message.
     */
    internal class EditAddressErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            val message = t.message
            if (message != null) {
                myToast(message)
            }
        }

        companion object {
            val instance = EditAddressErrorConsumer()
        }
    }

}
