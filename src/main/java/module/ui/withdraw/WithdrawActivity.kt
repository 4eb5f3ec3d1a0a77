/*
 * Lets the user withdraw part of a balance to either a bank card or a WeChat account. initData
 * fills in the balance and any preselected card or WeChat account from the launching intent.
 * Tapping the card area opens ChooseCardActivity with request code 30, and onActivityResult then
 * swaps the selection. On withdraw, inputCheck validates and stores the amount before the request
 * is sent. On success the shown balance is reduced, an EventBus string is posted and the screen
 * closes with RESULT_OK. setCard and setWxBean toggle the same views, so whichever runs last
 * decides what is shown.
 */
package module.ui.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.jaeger.library.StatusBarUtil
import com.xiaoqs.basic.R

import io.reactivex.functions.Consumer

import app.common.image.ImageLoader
import app.dialog.formatDouble
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog

import kotlinx.android.synthetic.main.activity_withdraw.*

import module.base.BaseActivity
import module.bean.CardBean
import module.bean.WxBindBean
import module.net.getBaseApi
import module.net.withdraw
import module.net.exception.ErrorTransformer

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

class WithdrawActivity : BaseActivity() {
  override fun getContentViewId(): Int {
    return R.layout.activity_withdraw
  }

  override fun initStatusBar() {
    super.initStatusBar()
    StatusBarUtil.setDarkMode(mContext) //调用 jaeger 库设置状态栏
  }

  override fun initData(savedInstanceState: Bundle?) {
    setTitle("")
    // The default is the field's current value, 0.0. With no "balance" extra the balance is
    // therefore 0.0 and the all-in button is hidden.
    setBalance(intent?.getDoubleExtra("balance", balance) ?: balance)
    val cardBeanStr = intent.getStringExtra("cardBean")
    if (!TextUtils.isEmpty(cardBeanStr)) {
      setCard(CardBean.toObject(cardBeanStr))
    }
    val wxBeanStr = intent.getStringExtra("wxInfoBean")
    if (!TextUtils.isEmpty(wxBeanStr)) {
      setWxBean(WxBindBean.toObject(wxBeanStr))
    }
    tvWithdrawKey.text = ""
  }

  override fun inputCheck(): Boolean {
    if (selectedCard == null && wxBean == null) {
      myToast("")
      return false
    }
    val inputStr = etWithdraw.text.toString().trim()
    if (TextUtils.isEmpty(inputStr)) {
      myToast("")
      return false
    }
    try {
      withdrawAmount = inputStr.toDouble()
    } catch (e: Exception) {
      myToast("")
      return false
    }
    return true
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK && requestCode == 30) {
      val cardStr = data!!.getStringExtra("cardBean")
      if (!TextUtils.isEmpty(cardStr)) {
        // WeChat is cleared before the card is set because both setters toggle the same views. In
        // the reverse order, the null branch of setWxBean would leave the placeholder showing.
        setWxBean(null)
        setCard(CardBean.toObject(cardStr))
      } else {
        // When no new card comes back, the "list" extra holds card ids. If the selected card's id
        // is among them, the selection is cleared.
        val idsInt = data.getIntegerArrayListExtra("list")
        if (idsInt != null && idsInt.size > 0) {
          if (idsInt.contains(selectedCard?.id)) {
            setCard(null)
          }
        }
      }

      val wxBeanStr = data.getStringExtra("wxInfoBean")
      if (!TextUtils.isEmpty(wxBeanStr)) {
        setCard(null)
        setWxBean(WxBindBean.toObject(wxBeanStr))
      } else {
        // A WeChat account returned as "deleteWxBean" clears the selection only when its id
        // matches the one currently selected.
        val deleteWxBeanStr = data.getStringExtra("deleteWxBean")
        if (!TextUtils.isEmpty(deleteWxBeanStr)) {
          val bean = WxBindBean.toObject(deleteWxBeanStr)
          if (bean.id == wxBean?.id) {
            setWxBean(null)
          }
        }
      }
    }
  }

  fun onClick(view: View) {
    when (view.id) {
      R.id.clCard -> startActivityForResult<ChooseCardActivity>(30, "from" to 2)
      R.id.btnClear -> etWithdraw.setText("")
      R.id.btnTotal -> {
        etWithdraw.setText(balance.toString())
        etWithdraw.setSelection(etWithdraw.text.toString().length)
      }
      R.id.btnWithdraw -> {
        if (!inputCheck())
          return
        val map = LinkedHashMap<String, String>()
        // If both a card and a WeChat account are set, for instance because both came in the
        // launching intent, the card is used.
        if (selectedCard != null) {
          map["bank_card_id"] = selectedCard?.id.toString()
          map["account_type"] = "1"//1银行卡，2微信
        } else {
          map["account_type"] = "2"//1银行卡，2微信
        }
        map["amount"] = withdrawAmount.toString()
        getBaseApi().withdraw(withdraw(), map).compose(ioScheduler())
            .compose(ErrorTransformer()) //错误处理转换
            .compose(rxDialog(mContext))
            .subscribe(Consumer<Any>
            {
              etWithdraw.setText("") //清空输入框
              // For example, a balance of 100.0 and an amount of 30.5 leave 69.5 displayed.
              setBalance(balance - withdrawAmount)
              myToast("")
              EventBus.getDefault().post("event_bus_withdraw_application")
              setResult(Activity.RESULT_OK)
              finish()
            }, WithdrawErrorConsumer.instance)
      }
    }
  }

  private fun setBalance(balance: Double) {
    this.balance = balance
    tvBalance.text = "${formatDouble(balance)}"
    // The comparison is exact, so only a balance of exactly 0.0 hides the all-in button.
    if (balance == 0.0) {
      btnTotal.visibility = View.GONE
    }
  }

  private fun setCard(card: CardBean?) {
    selectedCard = card
    if (card == null) {
      tvChoose.visibility = View.VISIBLE
      ivIcon.visibility = View.GONE
      tvBankName.visibility = View.GONE
      tvCardInfo.visibility = View.GONE
      return
    }
    tvChoose.visibility = View.GONE
    ivIcon.visibility = View.VISIBLE
    tvBankName.visibility = View.VISIBLE
    tvCardInfo.visibility = View.VISIBLE
    ImageLoader.load(card.bank_icon, ivIcon)
    tvBankName.text = card.bank_name
    tvCardInfo.text = "${card.card_cut}"
  }

  /**
   * Unlike setCard, this keeps tvCardInfo hidden and loads the avatar as the icon.
   */
  private fun setWxBean(wx: WxBindBean?) {
    wxBean = wx
    if (wx == null) {
      tvChoose.visibility = View.VISIBLE
      ivIcon.visibility = View.GONE
      tvBankName.visibility = View.GONE
      tvCardInfo.visibility = View.GONE
      return
    }
    tvChoose.visibility = View.GONE
    tvCardInfo.visibility = View.GONE
    ivIcon.visibility = View.VISIBLE
    tvBankName.visibility = View.VISIBLE
    ImageLoader.loadAvatar(wx.avatar, ivIcon)
    tvBankName.text = wx.nickname
  }

  private var selectedCard: CardBean? = null
  private var wxBean: WxBindBean? = null
  private var balance = 0.0
  private var withdrawAmount = 0.0
}
