package cn.solrolio.user.ui.shop.fragment

import android.content.DialogInterface
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dialog.formatPrice
import app.dialog.formatPriceLabel
import app.dialog.myToast
import app.dialog.sp2px
import app.span.colorSpan
import app.span.sizeSpan
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import cn.solrolio.user.R
import cn.solrolio.user.manager.CartSynchronizer
import cn.solrolio.user.ui.login.BindPhoneActivity
import io.reactivex.functions.Consumer
import module.bean.CartBean
import module.common.dialog.InputDialog
import module.widget.MyRVAdapter
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class GoodsFragment : BaseLazyFragment() {
    /**
     * 按输入的数量调整购物车中该商品的数量
     */
    inner class CartCountUpdater(private val bean: CartBean.Bean) : (Int) -> Unit {
        override fun invoke(newCount: Int) {
            // Say the cart holds 3 and the user enters 5: this adds +2. Entering 0 adds −3. The
            // current count is looked up by goods_id alone, so every spec and attribute of that
            // goods counts toward it.
            val i = newCount - cartManager.getCountByGoodsId(bean.goods_id)
            cartManager.addItem(bean.goods_id, bean.goods_spec_id, bean.attr_val_index, i)
        }
    }

    inner class CartViewHolder internal constructor(view: View) {
        internal lateinit var bean: CartBean.Bean

        init {
            ButterKnife.bind(this, view)
        }

        @OnClick(2131296861, R.id.btnMinus, R.id.btnPlus)
        fun onClick(view: View) {
            when (view.id) {
                // Tapping the count opens the input dialog. Minus and plus change the count by
                // one.
                2131296861 -> inputCount(CartCountUpdater(bean))

                R.id.btnMinus -> cartManager.addItem(bean.goods_id, bean.goods_spec_id, bean.attr_val_index, -1)

                R.id.btnPlus -> cartManager.addItem(bean.goods_id, bean.goods_spec_id, bean.attr_val_index, 1)
            }
        }
    }

    internal inner class ChooseSpecDialog(view: View) {
        private var count: Int = 0

        @BindView(2131296895)
        internal lateinit var tvName: TextView

        @BindView(R.id.tvTitleSpec)
        internal lateinit var tvTitleSpec: TextView

        @BindView(R.id.rvListSpec)
        internal lateinit var rvListSpec: RecyclerView

        @BindView(R.id.rvListAttribute)
        internal lateinit var rvListAttribute: RecyclerView

        @BindView(R.id.tvSpecChosen)
        internal lateinit var tvChosen: TextView

        @BindView(2131296906)
        internal lateinit var tvPrice: TextView

        @BindView(2131296861)
        internal lateinit var tvCount: TextView

        @BindView(R.id.btnMinus)
        internal lateinit var btnMinus: View

        @BindView(R.id.btnPlus)
        internal lateinit var btnPlus: View

        @BindView(R.id.btnAddToCart)
        internal lateinit var btnAddToCart: View

        init {
            ButterKnife.bind(this, view)
        }

        @OnClick(2131296861, R.id.btnMinus, R.id.btnPlus, R.id.btnAddToCart, R.id.flClose)
        fun onClick(view: View) {
            when (view.id) {
                2131296861 -> inputCount {
                    count = it
                    tvCount.text = it.toString()
                }

                R.id.btnMinus -> {
                    // Minus and plus are not bounded here. Only typed values are checked against
                    // 0–99.
                    count--
                    tvCount.text = count.toString()
                }

                R.id.btnPlus -> {
                    count++
                    tvCount.text = count.toString()
                }
            }
        }
    }

    inner class GoodsViewHolder(view: View) {
        init {
            ButterKnife.bind(this, view)
        }

        @OnClick(2131296552, 2131296861, R.id.btnMinus, R.id.btnPlus, R.id.btnSpec)
        fun onClick(view: View) {
        }
    }

    private lateinit var cartManager: CartSynchronizer

    private lateinit var cartAdapter: MyRVAdapter<CartBean.Bean>

    private lateinit var goodsAdapter: RecyclerView.Adapter<*>

    private lateinit var typeAdapter: RecyclerView.Adapter<*>

    private var isCartShowing = false

    // 购物车刷新后是否需要展示购物车
    private var pendingShowCart = false

    private fun showCart() {
        isCartShowing = true
    }

    private fun getColorInt(id: Int): Int = ContextCompat.getColor(requireContext(), id)

    private fun runOnUiThread(action: Runnable) {
        requireActivity().runOnUiThread(action)
    }

    /**
     * 购物车变化后刷新底部价格、数量、包装费和列表
     */
    private fun onCartChanged(cart: CartSynchronizer) {
        val tvCartPrice = requireView().findViewById<TextView>(R.id.tvCartPrice)
        tvCartPrice.text = sizeSpan(formatPriceLabel(cart.getTotalPrice()), 16f.sp2px())
        val tvCartCount = requireView().findViewById<TextView>(R.id.tvCartCount)
        val count = cart.getTotalCount()
        // The badge is hidden when the cart is empty rather than showing 0.
        tvCartCount.visibility = if (count == 0) View.GONE else View.VISIBLE
        tvCartCount.text = count.toString()
        // Every cart change resets the showing flag. The cart opens again only if it was requested
        // through pendingShowCart.
        isCartShowing = false
        val tvWarePrice = requireView().findViewById<TextView>(R.id.tvWarePrice)
        val fee = formatPrice(cart.getPackingFee())
        val text = SpannableString("(包装费￥$fee)")
        colorSpan(text, fee, getColorInt(R.color.color_ff8400))
        tvWarePrice.text = text
        cartAdapter.clear()
        cartAdapter.addAll(cart.getCartList())
        cartAdapter.notifyDataSetChanged()
        goodsAdapter.notifyDataSetChanged()
        // All three lists are redrawn on every cart change.
        typeAdapter.notifyDataSetChanged()
        if (pendingShowCart) {
            // The flag is cleared before showing, so one request opens the cart once.
            pendingShowCart = false
            showCart()
        }
    }

    /**
     * 弹出输入框修改数量，只接受0~99的整数，空输入按0处理
     */
    internal fun inputCount(onCount: (Int) -> Unit) {
        InputDialog(requireContext()).apply {
            setOnClickListener(DialogInterface.OnClickListener { di, i ->
                if (i == 0) {
                    di.dismiss()
                }
                if (i == 1) {
                    var count = 0
                    // Blank input keeps count at 0, so confirming an empty box sets the count to
                    // zero.
                    if (!TextUtils.isEmpty(editText.text.toString().trim())) {
                        try {
                            count = editText.text.toString().trim().toInt()
                            // An out-of-range value goes through the same catch as a parse
                            // failure, so both show the same toast.
                            if (count < 0 || count > 99) {
                                throw Exception()
                            }
                        } catch (e: Exception) {
                            "请输入0~99的整数".myToast()
                            // The dialog stays open and onCount is not called, so the user can
                            // correct the value.
                            return@OnClickListener
                        }
                    }
                    di.dismiss()
                    onCount(count)
                }
            })
            show()
            // 等输入框显示后再在主线程设置内容
            thread {
                Thread.sleep(200L)
                // The text is set back to empty, so each dialog starts blank.
                runOnUiThread(Runnable { setInputText("") })
            }
        }
    }

    /**
     * Always toasts the message. logError lets the caller choose whether to toast.
     */
    internal val toastError = Consumer<Throwable> {
        it.printStackTrace()
        it.message?.myToast()
    }

    internal fun logError(showToast: Boolean) = Consumer<Throwable> {
        it.printStackTrace()
        if (showToast) {
            it.message?.myToast()
        }
    }

    class BindPhoneClickListener(private val fragment: Fragment, private val requestCode: Int) : DialogInterface.OnClickListener {
        /**
         * The dialog is dismissed on every button. Index 0 does nothing more.
         */
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
            if (i != 0) {
                when {
                    // With a non-negative code, the result comes back to this fragment. A negative
                    // code starts BindPhoneActivity without expecting a result.
                    requestCode >= 0 -> fragment.startActivityForResult(
                        fragment.requireActivity().intentFor<BindPhoneActivity>(),
                        requestCode
                    )

                    else -> fragment.requireActivity().startActivity<BindPhoneActivity>()
                }
            }
        }
    }
}
