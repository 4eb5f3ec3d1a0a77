/*
 * Collects a cardholder name and card number from text fields and a bank picked on a separate
 * screen, then submits all three to the card-add endpoint. Tapping the bank row opens
 * ChooseBankActivity with request code 30. Its result is parsed into a BankBean whose id and name
 * fill bankId and the bank label. The add button runs inputCheck first, which also stores the
 * trimmed field text that the request then sends.
 */
package module.ui.withdraw

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import com.jaeger.library.StatusBarUtil
import com.xiaoqs.basic.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_withdraw_add_card.*
import module.base.BaseActivity
import module.bean.BankBean
import module.net.cardAdd
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import org.jetbrains.anko.internals.AnkoInternals

class AddCardActivity : BaseActivity() {
    private var holderName = ""
    private var cardNo = ""
    /**
     * Zero means no bank has been chosen yet, and inputCheck rejects it until a ChooseBankActivity
     * result sets it.
     */
    private var bankId = 0

    override fun getContentViewId() = R.layout.activity_withdraw_add_card

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("绑定银行卡")
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setDarkMode(mContext)
    }

    /**
     * Checks run in the order name, card number, bank, and the first failure shows a toast and
     * stops.
     */
    override fun inputCheck(): Boolean {
        holderName = etName.text.toString().trim()
        if (TextUtils.isEmpty(holderName)) {
            myToast("请输入持卡人姓名")
            return false
        }
        cardNo = etCardNo.text.toString().trim()
        if (TextUtils.isEmpty(cardNo)) {
            myToast("请输入卡号")
            return false
        }
        if (bankId == 0) {
            myToast("请选择银行")
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 30) {
                // The request code must match the 30 passed in onClick, and data!! throws if an OK
                // result arrives without an intent.
                val bean = BankBean.toObject(data!!.getStringExtra("bean"))
                bankId = bean.id
                tvBank.text = bean.name
            }
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.llBank -> {
                AnkoInternals.internalStartActivityForResult(this, ChooseBankActivity::class.java, 30, arrayOf<Pair<String, Any?>>())
            }
            R.id.btnAdd -> {
                if (!inputCheck()) return

                // The success consumer ignores the response body, and every error goes to
                // BindCardErrorHandler.
                getBaseApi().cardAdd(cardAdd(), holderName, cardNo, bankId).compose(ioScheduler()).compose(ErrorTransformer()).compose(rxDialog(mContext)).subscribe(Consumer {
                    myToast("保存成功")
                    // The caller gets back the entered card number under "key_id", not an id from
                    // the server.
                    setResult(RESULT_OK, Intent().putExtra("key_id", cardNo))
                    finish()
                }, BindCardErrorHandler())
            }
        }
    }
}
