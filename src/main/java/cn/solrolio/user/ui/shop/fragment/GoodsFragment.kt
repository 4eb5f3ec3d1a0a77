/*
 * Builds a shop's ordering screen, with a category list on the left, a goods list grouped under
 * category titles on the right, a cart panel and a spec and attribute chooser dialog, all backed
 * by one Cart. getData loads the goods and fills both lists. It then scrolls to a goods id passed
 * in the arguments, asks the host ShopDetailActivity for shop info, and only inside that callback
 * loads the saved cart. Every cart change goes through the Cart listener, which marks the cart
 * unsaved and refreshes the totals and all three adapters. Checkout saves the cart to the server
 * and then opens order confirmation. Leaving the screen saves an unsaved cart when the user is
 * logged in, and otherwise resets it.
 */
package cn.solrolio.user.ui.shop.fragment

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solrolio.user.R
import cn.solrolio.user.location.Cart
import cn.solrolio.user.ui.login.BindPhoneActivity
import cn.solrolio.user.ui.login.LoginActivity
import cn.solrolio.user.ui.order.OrderConfirmActivity
import cn.solrolio.user.ui.shop.ShopDetailActivity

import com.alibaba.fastjson.JSON
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.jaeger.library.StatusBarUtil
import com.jude.easyrecyclerview.decoration.SpaceDecoration

import app.common.DrawableUtil
import app.common.image.loadImage
import app.common.setColor
import app.common.setSizeSpan
import app.common.sizeText
import app.dialog.dp2px
import app.dialog.formatDouble
import app.dialog.formatMoney
import app.dialog.formatPrice
import app.dialog.formatPriceLabel
import app.dialog.formatSpec
import app.dialog.hasMobile
import app.dialog.ioScheduler
import app.dialog.isLoggedIn
import app.dialog.myToast
import app.dialog.px2dp
import app.dialog.rxDialog
import app.dialog.sp2px
import app.dialog.viewLargeImage
import app.span.colorSpan
import app.span.sizeSpan

import io.reactivex.functions.Consumer

import kotlin.concurrent.thread
import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.fragment_shop_goods.*

import module.base.BaseFragment
import module.bean.CartBean
import module.bean.DiscountBean
import module.bean.GoodsAttributeChooseBean
import module.bean.GoodsBean
import module.bean.GoodsTypeBean
import module.common.dialog.InputDialog
import app.viewholder.ItemType
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.ui.CustomerServiceActivity
import module.widget.MyRVAdapter
import module.widget.MyRVAdapter.MyBaseViewHolder
import module.widget.dialog.DialogUtil
import module.widget.dialog.DialogWrapperKotlin

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * The host activity must be a ShopDetailActivity, because id() and getData cast mContext to it.
 */
class GoodsFragment : BaseFragment() {

    override fun getContentViewId(): Int {
        return R.layout.fragment_shop_goods
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setDarkMode(mContext)
    }

    /**
     * Shared by the scroll listener, toGoods and category clicks, which read or set the first
     * visible row of the goods list.
     */
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mListAdapterCart: MyRVAdapter<CartBean.Bean>
    private lateinit var mListAdapter: MyRVAdapter<ItemType>
    private lateinit var mListAdapterType: MyRVAdapter<ItemType>

    /**
     * Minimum order amount, rounded to a whole number from the shop info; checkout is refused
     * while the cart total is below it.
     */
    private var startPrice: Int = 0
    /**
     * Holds the last non-empty category list from the server, so getDataCart can check the saved
     * cart against the goods currently on sale.
     */
    private val goodsTypeList: MutableList<GoodsTypeBean> = mutableListOf()
    /**
     * Set from the reorder argument; when true, a saved cart that no longer matches the current
     * goods triggers a notice dialog.
     */
    private var showCart: Boolean = false
    // 购物车管理
    private lateinit var cartManager: Cart
    /**
     * Cleared by every cart change and set again only after a successful save; onDestroy uses it
     * to choose between saving and resetting.
     */
    private var isCartSaved = true  // 购物车是否已保存
    /**
     * Holds only the activities of type 2 from the shop info, which GoodsViewHolder searches for
     * per-goods discounts.
     */
    private var discountList: MutableList<DiscountBean.ActivityBean> = mutableListOf()
    /**
     * Id of the goods row to flash once the next time it is bound; 0 means none.
     */
    private var shineGoodsId = 0
    /**
     * Height given to the divider row appended to the end of both lists.
     */
    private var paddingBottom = dp2px(68f)
    // 是否在营业
    private var isRunning = true

    override fun initData(view: View?, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)

        // Without arguments, the default false is kept.
        showCart = arguments?.getBoolean("reorder") ?: showCart

        // 当前购物车的信息
        cartManager = Cart()
        cartManager.addListener {
            // This listener is the one place the fragment reacts to cart edits made from the goods
            // list, the cart panel and the chooser alike.
            isCartSaved = false
            onCartChanged()
            // 商品右侧数字数量
            mListAdapter.notifyDataSetChanged()
            // 购物车列表更新
            mListAdapterCart.notifyDataSetChanged()
            mListAdapterType.notifyDataSetChanged()
        }

        // 购物车列表　RvList
        mListAdapterCart = object : MyRVAdapter<CartBean.Bean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<CartBean.Bean> {
                return CartViewHolder(parent)
            }
        }
        rvListCart.layoutManager = LinearLayoutManager(rvListCart.context)
        rvListCart.adapter = mListAdapterCart

        // 选项卡 RvListType 左侧商品分类
        mListAdapterType = object : MyRVAdapter<ItemType>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<ItemType> {
                // ItemType codes used in this fragment are 0 for a category title, 1 for a goods
                // row and 2 for the trailing divider that getData appends.
                return when (viewType) {
                    2 -> ItemType.DividerRawViewHolder(parent)
                    else -> TypeViewHolder(parent)
                }
            }
        }
        rvListType.layoutManager = LinearLayoutManager(mContext)
        rvListType.adapter = mListAdapterType

        // 商品列表 RvList　右侧商品列表
        mLayoutManager = LinearLayoutManager(mContext)
        mListAdapter = object : MyRVAdapter<ItemType>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<ItemType> {
                return when (viewType) {
                    0 -> TitleViewHolder(parent)
                    2 -> ItemType.DividerRawViewHolder(parent)
                    else -> GoodsViewHolder(parent)
                }
            }
        }
        rvList.layoutManager = mLayoutManager
        rvList.adapter = mListAdapter

        // 监听滚动 右侧商品列表
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Highlights the category of the first visible goods-list row: a title row matches
                // its own category, and a goods row matches the category whose goods list contains
                // it.
                val pos = mLayoutManager.findFirstVisibleItemPosition()
                val itemType = mListAdapter.getItem(pos)
                for ((currentIndex, item) in mListAdapterType.allData.withIndex()) {
                    val type = item.data as GoodsTypeBean
                    if (itemType.type == 0 && type == itemType.data
                        || itemType.type == 1 && type.goods.contains(itemType.data)) {
                        mListAdapterType.itemPosition = currentIndex
                        break
                    }
                }
                mListAdapterType.notifyDataSetChanged()
            }
        })

        // All five views go to onClick, which switches on the view id.
        listOf(btnContact, btnCheck, btnClear, flCart, btnCart).forEach { it.setOnClickListener(::onClick) }
        getData()

    }

    /**
     * Scrolls the goods list so the row with goods_id is at the top, marks that goods to flash
     * when bound, and highlights the category given by its shop_cat_id; ids of 0 or less do
     * nothing.
     */
    private fun toGoods(goods_id: Int) {
        if (goods_id <= 0) {
            return
        }

        shineGoodsId = goods_id
        var typeId = 0
        for (position in 0 until mListAdapter.allData.size) {
            val item = mListAdapter.getItem(position)
            // Only goods rows (type 1) carry a GoodsBean; title rows and the divider are skipped.
            if (item.type != 1) {
                continue
            }
            val goods = item.data as GoodsBean
            if (goods.id == goods_id) {
                // Offset 0 puts the row at the very top of the visible area.
                mLayoutManager.scrollToPositionWithOffset(position, 0)
                typeId = goods.shop_cat_id
                break
            }
        }

        for (index in 0 until mListAdapterType.size) {
            val type = mListAdapterType.getItem(index).data as GoodsTypeBean
            if (type.id == typeId) {
                mListAdapterType.itemPosition = index
                break
            }
        }
        mListAdapterType.notifyDataSetChanged()
    }

    override fun getData() {
        getApi().shopGoodsList(id())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext))
            .subscribe({ data ->
                val shopGoodsList = data?.shop_goods

                // An empty or missing result keeps the previous goodsTypeList and leaves the empty
                // view's visibility unchanged.
                if (shopGoodsList != null && shopGoodsList.isNotEmpty()) { // 有新的
                    flEmptyView.visibility = GONE
                    goodsTypeList.clear()
                    goodsTypeList.addAll(shopGoodsList)
                }

                // Both adapters are cleared even on an empty result, so both lists then show
                // nothing.
                mListAdapterType.clear()
                if (shopGoodsList != null && shopGoodsList.isNotEmpty()) {
                    for (item in shopGoodsList) {
                        mListAdapterType.add(ItemType(1, item))
                    }
                    // Only an unset position (-1) moves to the first category; a reload keeps the
                    // current highlight.
                    if (mListAdapterType.itemPosition == -1) {
                        mListAdapterType.itemPosition = 0
                    }

                    // 分割限条
                    mListAdapterType.add(ItemType(2, ItemType.DividerRawViewHolder.Params(paddingBottom)))
                }
                mListAdapterType.notifyDataSetChanged()

                mListAdapter.clear()
                if (shopGoodsList != null && shopGoodsList.isNotEmpty()) {
                    // Each category adds a title row followed by its goods rows; for example,
                    // category A with 2 goods and B with 1 gives A, g1, g2, B, g3, then the
                    // divider.
                    for (item in shopGoodsList) {
                        mListAdapter.add(ItemType(0, item))
                        for (goods in item.goods) {
                            mListAdapter.add(ItemType(1, goods))
                        }
                    }

                    // 分割限条
                    mListAdapter.add(ItemType(2, ItemType.DividerRawViewHolder.Params(paddingBottom)))
                }
                mListAdapter.notifyDataSetChanged()

                // Runs after both lists are filled, because it looks up positions in them.
                toGoods(arguments?.getInt("goods_id", 0) ?: 0)

                (mContext as ShopDetailActivity).loadShopInfo { bean ->

                    isRunning = bean.in_business == 1 && bean.is_business == 1
                    // The shop counts as open only when in_business and is_business are both 1; a
                    // closed shop gets a toast here and has its checkout bar hidden on the next
                    // line.
                    if (!isRunning) {
                        myToast("商家已休息")
                    }
                    cvCheck.visibility = if (!isRunning) GONE else VISIBLE

                    // 更新起送金额
                    startPrice = bean.start_price.roundToInt()
                    // Because start_price is rounded above, 19.5 becomes 20, and checkout compares
                    // the cart total against that whole number.
                    tvInfo.text = "￥${startPrice}起送"
                    discountList.clear()
                    bean.deduct?.activity?.let {
                        for (activity in it) {
                            // Only type 2 activities are kept as per-goods discounts.
                            if (activity.type == 2) {
                                discountList.add(activity)
                            }
                        }
                    }
                    // Both lists are rebound so discounts and the open or closed state take
                    // effect; the cart is loaded only after this, once goodsTypeList is filled.
                    mListAdapter.notifyDataSetChanged()
                    mListAdapterType.notifyDataSetChanged()

                    // 加载购物车
                    getDataCart()
                }
            }, ToastErrorConsumer)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Request 30 comes from the order confirmation opened by saveCart, and success finishes
        // the host with RESULT_OK. Requests 40 (login) and 50 (phone binding) come from checkout,
        // and each retries the save-and-check only if a phone number is now bound.
        when (requestCode) {
            30 -> { // 结算后的订单
                mContext.setResult(Activity.RESULT_OK)
                mContext.finish()
            }
            40 -> if (hasMobile()) { // 登录
                saveCart(true)
            }
            50 -> if (hasMobile()) { // 绑定手机号成功
                saveCart(true)
            }
        }
    }

    /**
     * Back first closes an open cart panel; only when the panel is hidden does the host handle
     * back.
     */
    override fun onBackPressedSupport(): Boolean {
        if (flCart.visibility == VISIBLE) {
            toggleCartDialog()
            return true
        }
        return super.onBackPressedSupport()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnContact -> { // 联系卖家
                if (isLoggedIn()) {
                    requireActivity().startActivity<CustomerServiceActivity>()
                } else {
                    requireActivity().startActivity<LoginActivity>("toMain" to false)
                }
            }
            R.id.btnCheck -> { // 去结算

                // Checkout is refused in this order: shop closed (silently), empty cart, total
                // below startPrice; only then are login and phone checked.
                if (!isRunning) {
                    return
                }

                if (cartManager.isEmpty) {
                    myToast("您还未选择商品哦")
                    return
                }
                // For example, startPrice 20 and a total of 12.5 give a toast naming the missing
                // 7.5, formatted by formatMoney.
                if (cartManager.totalPrice < startPrice) {
                    myToast("还差${formatMoney(startPrice - cartManager.totalPrice)}起送")
                    return
                }

                // Logged in with a phone, the cart is saved and checkout opens; logged in without
                // one, binding is offered with request 50; logged out, login opens with request
                // 40, and onActivityResult resumes from there.
                if (isLoggedIn()) // 去下单
                    if (hasMobile()) {
                        saveCart(true)
                    } else {
                        DialogUtil.showMsgDialog(mContext, "您未绑定手机号，请绑定手机号后再使用", "暂不绑定", "立即绑定", BindPhoneClickListener(this, 50))
                    }
                else {
                    startActivityForResult(requireActivity().intentFor<LoginActivity>(
                        "toMain" to false), 40)
                }
            }
            R.id.btnClear -> { // 清空购物车
                // Clearing goes through Cart, so the listener refreshes every view; the panel is
                // then toggled, which hides it when it is open.
                cartManager.clear()
                toggleCartDialog()
            }
            R.id.flCart -> { // 空白出点击隐藏购物车
                toggleCartDialog()
            }
            R.id.btnCart -> { // 购物车

                if (!isRunning) {
                    return
                }

                // An empty cart cannot open the panel, but an open panel can still be closed.
                if (cartManager.isEmpty && flCart.visibility == GONE) {
                    return
                }

                toggleCartDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // An unsaved cart is saved without a progress dialog or error toast, and that save resets
        // the Cart on success; otherwise, including when logged out, the Cart is reset here.
        if (!isCartSaved && isLoggedIn()) {
            saveCart(false)
        } else {
            cartManager.reset()
        }
    }

    private fun toggleCartDialog() {
        if (flCart.visibility == VISIBLE) {
            flCart.visibility = GONE
        } else {
            flCart.visibility = VISIBLE
        }
    }

    // 购物车列表更新
    inner class CartViewHolder(parent: ViewGroup) : MyBaseViewHolder<CartBean.Bean>(parent, R.layout.item_rv_shop_goods_cart) {
        private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvRemark: TextView = itemView.findViewById(R.id.tvRemark)
        private val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        private val tvCount: TextView = itemView.findViewById(R.id.tvCount)
        private val btnMinus: View = itemView.findViewById(R.id.btnMinus)
        private val btnPlus: View = itemView.findViewById(R.id.btnPlus)

        init {
            listOf(btnPlus, btnMinus, tvCount).forEach { it.setOnClickListener(::onClick) }
        }

        /**
         * The cart adapter is refilled from cartManager.items in order by onCartChanged, so
         * adapterPosition is also the Cart item index. Plus and minus change that row by one, and
         * tapping the count opens the number dialog.
         */
        fun onClick(view: View) {
            val bean = cartManager.getItem(adapterPosition)
            when (view.id) {
                R.id.btnPlus -> cartManager.addItem(bean.goods_id, bean.goods_spec_id, bean.attr_val_index, 1)
                R.id.btnMinus -> cartManager.addItem(bean.goods_id, bean.goods_spec_id, bean.attr_val_index, -1)
                R.id.tvCount -> inputCount(CartCountUpdater(bean))
            }
        }

        override fun setData(position: Int, data: CartBean.Bean) {
            loadImage(data.image, ivIcon)
            tvName.text = data.title
            tvRemark.text = formatSpec(data.spec_item_val, data.attr_val)
            // Shows the row total, unit price times quantity; for example, 2 × 6.5 shows 13 with a
            // smaller currency part.
            tvPrice.text = sizeText(formatMoney(data.price * data.num), px2dp(12f))
            tvCount.text = data.num.toString()
        }
    }

    // 商品分类
    inner class TypeViewHolder(parent: ViewGroup) : MyBaseViewHolder<ItemType>(parent, R.layout.item_rv_shop_goods_type) {
        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvCount: TextView = itemView.findViewById(R.id.tvCount)

        override fun setData(pos: Int, item: ItemType) {
            val type = item.data as GoodsTypeBean
            tvName.text = type.name
            // The row whose position equals the adapter's itemPosition gets the white background
            // and primary text color.
            val isCurrent = mListAdapterType.itemPosition == pos
            tvName.setBackgroundColor(if (isCurrent) WHITE else 0)
            tvName.setTextColor(getColorById(if (isCurrent) R.color.colorPrimary else R.color.text_default))
            // 购物车更新
            if (isRunning) {
                // The badge shows the count Cart reports for all goods ids in this category; it is
                // hidden at 0, and always hidden while the shop is closed.
                val count = cartManager.getCountByIds(type.goods.map { it.id })
                tvCount.visibility = if (count != 0) VISIBLE else GONE
                tvCount.text = count.toString()
            } else {
                tvCount.visibility = GONE
            }
        }

        /**
         * Selecting a category highlights it and scrolls the goods list so that category's title
         * row is at the top.
         */
        override fun onItemClick(pos: Int) {
            mListAdapterType.itemPosition = pos
            mListAdapterType.notifyDataSetChanged()
            for (current in mListAdapter.allData) {
                if (current.type == 0 && current.data == mListAdapterType.getItem(pos).data) {
                    mLayoutManager.scrollToPositionWithOffset(mListAdapter.allData.indexOf(current), 0)
                    break
                }
            }
        }
    }

    // 商品标题
    inner class TitleViewHolder(parent: ViewGroup) : MyBaseViewHolder<ItemType>(parent, R.layout.item_rv_shop_goods_title) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvName)

        override fun setData(pos: Int, item: ItemType) {
            val type = item.data as GoodsTypeBean
            tvTitle.text = type.name
        }
    }

    // 详细商品
    inner class GoodsViewHolder(parent: ViewGroup) : MyBaseViewHolder<ItemType>(parent, R.layout.item_rv_shop_goods) {
        private val ivShine: ImageView = itemView.findViewById(R.id.ivShine)
        private val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvRemark: TextView = itemView.findViewById(R.id.tvRemark)
        private val tvSales: TextView = itemView.findViewById(R.id.tvSales)
        private val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        private val tvPriceStart: TextView = itemView.findViewById(R.id.tvPriceStart)
        private val tvDiscount: TextView = itemView.findViewById(R.id.tvDiscount)
        private val tvCount: TextView = itemView.findViewById(R.id.tvCount)
        private val btnMinus: View = itemView.findViewById(R.id.btnMinus)
        private val btnPlus: View = itemView.findViewById(R.id.btnPlus)
        private val tvSpecCount: TextView = itemView.findViewById(R.id.tvSpecCount)
        private val btnSpec: View = itemView.findViewById(R.id.btnSpec)

        init {
            listOf(btnSpec, btnMinus, btnPlus, tvCount, ivIcon).forEach { it.setOnClickListener(::onClick) }
        }

        fun onClick(view: View) {
            // adapterPosition indexes mListAdapter, whose goods rows hold a GoodsBean.
            val goods = mListAdapter.getItem(adapterPosition).data as GoodsBean
            when (view.id) {
                R.id.ivIcon -> {
                    this@GoodsFragment.viewLargeImage(listOf(goods.image), 0)
                }
                R.id.btnSpec -> {
                    ChooseSpecDialog(mContext, goods).show()
                }
                R.id.btnPlus -> { // 增加商品数量
                    // Goods bound with the inline buttons are keyed with spec id 0 and an empty
                    // attribute list, since those buttons show only for goods without specs or
                    // attributes.
                    cartManager.addItem(goods.id, 0, listOf(), 1, goods)
                }
                R.id.btnMinus -> { // 减少商品数量
                    cartManager.addItem(goods.id, 0, listOf(), -1, goods)
                }
                // The dialog returns the wanted total, and the difference from the current count
                // is added; for example, a current count of 4 and an entry of 1 adds −3.
                R.id.tvCount -> inputCount { count ->
                    cartManager.addItem(goods.id, 0, listOf(), count - cartManager.getCountByGoodsId(goods.id), goods)
                }
            }
        }

        // 绑定数据
        override fun setData(position: Int, data: ItemType) {
            val goods = data.data as GoodsBean
            loadImage(goods.image_thumb, ivIcon)
            tvName.text = goods.title
            tvRemark.text = goods.description
            tvSales.text = "月销量：${goods.month_sale_num}"
            tvPrice.text = sizeText(formatMoney(goods.price), px2dp(12f))
            // 折扣
            val discount = getGoodsDiscount(goods.id)
            if (discount == null) {
                tvDiscount.visibility = GONE
            } else {
                tvDiscount.visibility = VISIBLE
                tvDiscount.text = "${formatDouble(discount.extra.discount / 10f)}折 限${discount.extra.one_limit}份"
            }

            val haveSpec = goods.goods_specs.isNotEmpty()
            // INVISIBLE rather than GONE keeps the same layout space for goods with and without
            // specs.
            tvPriceStart.visibility = if (haveSpec) VISIBLE else INVISIBLE

            val haveAttr = goods.goods_attributes.isNotEmpty()

            // 购物车
            if (isRunning) {
                val currentCount = cartManager.getCountByGoodsId(goods.id)
                // Goods with specs or attributes can be added only through the chooser, so the
                // inline plus and minus give way to the spec button and a count badge. Plain goods
                // show minus and the count only once at least one is in the cart.
                if (haveSpec || haveAttr) {
                    btnMinus.visibility = GONE
                    tvCount.visibility = GONE
                    btnPlus.visibility = GONE
                    btnSpec.visibility = VISIBLE
                    tvSpecCount.visibility = if (currentCount == 0) GONE else VISIBLE
                    tvSpecCount.text = currentCount.toString()
                } else {
                    btnMinus.visibility = if (currentCount == 0) GONE else VISIBLE
                    tvCount.visibility = if (currentCount == 0) GONE else VISIBLE
                    tvCount.text = currentCount.toString()
                    btnPlus.visibility = VISIBLE
                    btnSpec.visibility = GONE
                    tvSpecCount.visibility = GONE
                }
            } else {
                btnMinus.visibility = GONE
                tvCount.visibility = GONE
                btnPlus.visibility = GONE
                btnSpec.visibility = GONE
                tvSpecCount.visibility = GONE
            }

            // 定位到的商品 闪烁一下
            if (shineGoodsId == goods.id) {
                shineGoodsId = 0
                AnimatorSet().apply {
                    playSequentially(
                        ObjectAnimator.ofFloat(ivShine, "alpha", 0f, 0.5f).apply {
                            duration = 1500
                        },
                        ObjectAnimator.ofFloat(ivShine, "alpha", 0.5f, 0f).apply {
                            duration = 1500
                        }
                    )
                }.start()
            }

        }

        override fun onItemClick(position: Int) {
        }

        /**
         * Returns the first kept activity whose goods_ids contains goods_id, skipping null ids, or
         * null when none does.
         */
        private fun getGoodsDiscount(goods_id: Int): DiscountBean.ActivityBean? {
            for (item in discountList) {
                for (id in item.extra.goods_ids) {
                    if (id != null && id == goods_id) {
                        return item
                    }
                }
            }
            return null
        }
    }


    /**
     * Lets the user pick one spec from goods_specs and one value per attribute, with a quantity
     * stepper tied to the matching Cart row. That row is keyed by bean.id, goods_spec_id and
     * mIndexAttributeList, so changing any selection switches which row the stepper shows and
     * counts.
     */
    @SuppressLint("SetTextI18n")
    inner class ChooseSpecDialog(context: Context, val bean: GoodsBean) : DialogWrapperKotlin(context) {

        private val view: View = this@GoodsFragment.inflater.inflate(R.layout.dialog_choose_spec, null)
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvTitleSpec: TextView = view.findViewById(R.id.tvTitleSpec)
        val rvListSpec: RecyclerView = view.findViewById(R.id.rvListSpec)
        val rvListAttribute: RecyclerView = view.findViewById(R.id.rvListAttribute)
        val tvCount: TextView = view.findViewById(R.id.tvCount)
        val btnPlus: View = view.findViewById(R.id.btnPlus)
        val btnMinus: View = view.findViewById(R.id.btnMinus)
        val btnAddToCart: View = view.findViewById(R.id.btnAddToCart)
        val tvChosen: TextView = view.findViewById(R.id.tvChosen)
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)

        /**
         * Stays 0 for goods without specs; otherwise chooseSpec sets it from the selected spec.
         */
        private var goods_spec_id = 0
        private var mIndexSpec = 0
        /**
         * One selected value index per attribute, in attribute order; init fills it with zeros
         * before the first onChanged reads it.
         */
        private val mIndexAttributeList: MutableList<Int> = mutableListOf()

        private var listAdapterSpec: MyRVAdapter<GoodsBean.SpecBean>
        private var listAdapterAttribute: MyRVAdapter<GoodsAttributeChooseBean>

        fun onClick(view: View) {
            when (view.id) {
                R.id.flClose -> dismiss()

                R.id.btnPlus -> { // 增加商品数量
                    cartManager.addItem(bean.id, goods_spec_id, mIndexAttributeList, 1)
                    onChanged()
                }
                R.id.btnMinus -> { // 减少商品数量
                    cartManager.addItem(bean.id, goods_spec_id, mIndexAttributeList, -1)
                    onChanged()
                }
                // Shown only while the selected combination has a count of 0; unlike plus and
                // minus, it passes the bean to Cart.
                R.id.btnAddToCart -> {
                    cartManager.addItem(bean.id, goods_spec_id, mIndexAttributeList, 1, bean)
                    onChanged()
                }

                // Sets the selected combination's count to the entered value by adding the
                // difference from its current count.
                R.id.tvCount -> inputCount { count ->
                    cartManager.addItem(bean.id, goods_spec_id, mIndexAttributeList,
                        count - cartManager.getItemNum(bean.id, goods_spec_id, mIndexAttributeList), bean)
                }
            }
        }

        init {
            listOf(view.findViewById<View>(R.id.flClose), btnPlus, btnMinus, btnAddToCart, tvCount).forEach { it.setOnClickListener(::onClick) }
            contentView(view)
                .width(0.9f)
                .animations(R.style.dialog_anim_zoom)

            tvName.text = bean.title

            listAdapterSpec = object : MyRVAdapter<GoodsBean.SpecBean>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<GoodsBean.SpecBean> {
                    return SpecViewHolder(parent)
                }
            }
            listAdapterSpec.addAll(bean.goods_specs)
            rvListSpec.addItemDecoration(SpaceDecoration(getDimensionById(R.dimen.list_padding)))
            rvListSpec.layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
            rvListSpec.adapter = listAdapterSpec
            // 选择规格
            if (listAdapterSpec.count > 0) {
                chooseSpec(0)
            } else {
                tvTitleSpec.visibility = GONE
                rvListSpec.visibility = GONE
            }

            listAdapterAttribute = object : MyRVAdapter<GoodsAttributeChooseBean>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<GoodsAttributeChooseBean> {
                    return AttributeViewHolder(parent)
                }
            }
            listAdapterAttribute.addAll(bean.goods_attributes)

            rvListAttribute.layoutManager = LinearLayoutManager(mContext)
            rvListAttribute.adapter = listAdapterAttribute
            // 每个属性默认选中第一项
            if (listAdapterAttribute.count > 0) {
                mIndexAttributeList.clear()
                repeat(listAdapterAttribute.count) {
                    mIndexAttributeList.add(0)
                }
            } else {
                rvListAttribute.visibility = GONE
            }

            onChanged()

            val listener: () -> Unit = {
                onChanged()
            }

            // Listening to Cart keeps the stepper in step with changes made elsewhere, such as the
            // cart panel; the listener is removed on dismiss so a closed dialog is no longer
            // updated.
            cartManager.addListener(listener)
            onDismissListener(DialogInterface.OnDismissListener { cartManager.removeListener(listener) })
        }


        private fun onChanged() {
            // 更新购物车
            val currentCount = cartManager.getItemNum(bean.id, goods_spec_id, mIndexAttributeList)
            if (currentCount == 0) {
                btnMinus.visibility = GONE
                tvCount.visibility = GONE
                btnPlus.visibility = GONE
                btnAddToCart.visibility = VISIBLE
            } else {
                btnMinus.visibility = VISIBLE
                tvCount.visibility = VISIBLE
                btnPlus.visibility = VISIBLE
                btnAddToCart.visibility = GONE
                tvCount.text = currentCount.toString()
            }

            // 更新统计数据
            val count = if (currentCount == 0) 1 else currentCount
            // The summary joins the spec name and each selected attribute value with +, for
            // example Large+Hot, or shows attribute values only when there are no specs.
            var selectedName = if (bean.goods_specs.isEmpty()) "" else bean.goods_specs[mIndexSpec].spec_item_val ?: ""
            for (item in mIndexAttributeList.withIndex()) {
                val name = listAdapterAttribute.getItem(item.index).attr_val[item.value]
                selectedName = "${selectedName}${if (selectedName.isEmpty()) "" else "+"}${name}"
            }
            tvChosen.text = selectedName
            // Uses the selected spec's price when specs exist, otherwise the goods' own price.
            tvPrice.text = SpannableString("总价￥${formatDouble(if (listAdapterSpec.count > 0) bean.goods_specs[mIndexSpec].price * count else bean.price * count)}").apply {
                setColor("总价", getColorById(R.color.text_default))
                setSizeSpan("总价", px2dp(12f))
                setSizeSpan("￥", px2dp(12f))
            }
        }

        /**
         * goods_spec_id is both the highlight key in SpecViewHolder and part of the Cart key, so
         * every tag is rebound.
         */
        private fun chooseSpec(index: Int) {
            mIndexSpec = index
            goods_spec_id = bean.goods_specs[index].goods_spec_id
            listAdapterSpec.notifyDataSetChanged()
        }

        // 底部详细规格 item
        inner class SpecViewHolder(parent: ViewGroup) : MyBaseViewHolder<GoodsBean.SpecBean>(parent, R.layout.item_rv_common_tag) {

            private val tvTag: TextView = itemView as TextView

            override fun setData(pos: Int, item: GoodsBean.SpecBean) {
                tvTag.text = item.spec_item_val
                // Selection is compared by goods_spec_id rather than by position.
                val selected = goods_spec_id == item.goods_spec_id
                tvTag.setBackgroundResource(if (selected) R.drawable.shape_rect_r15dp_solid_primary else R.drawable.shape_rect_r15dp_solid_default)
                DrawableUtil.setDrawableRight(tvTag, if (selected) getDrawableById(R.drawable.ic_check_white) else null)
                tvTag.setTextColor(if (selected) WHITE else BLACK)
            }

            override fun onItemClick(pos: Int) {
                chooseSpec(pos)
                onChanged()
            }
        }

        // 底部属性规格
        inner class AttributeViewHolder(parent: ViewGroup) : MyBaseViewHolder<GoodsAttributeChooseBean>(parent, R.layout.item_rv_goods_attribute) {

            private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            private val rvListTag: RecyclerView = itemView.findViewById(R.id.rvListTag)
            private val listAdapterTag: MyRVAdapter<String>

            override fun setData(position: Int, data: GoodsAttributeChooseBean) {
                tvTitle.text = data.attr_name
                listAdapterTag.apply {
                    clear()
                    addAll(data.attr_val)
                }.notifyDataSetChanged()
            }

            /**
             * This attribute's index in listAdapterAttribute, used to read and write its slot in
             * mIndexAttributeList.
             */
            private fun getAttributeIndex() = adapterPosition

            init {
                listAdapterTag = object : MyRVAdapter<String>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<String> {
                        return TagViewHolder(parent)
                    }
                }
                rvListTag.apply {
                    addItemDecoration(SpaceDecoration(getDimensionById(R.dimen.list_padding)))
                    layoutManager = ChipsLayoutManager.newBuilder(this@ChooseSpecDialog.mContext).build()
                    adapter = listAdapterTag
                }
            }

            inner class TagViewHolder(parent: ViewGroup) : MyBaseViewHolder<String>(parent, R.layout.item_rv_common_tag) {

                private val tvTag: TextView = itemView as TextView

                override fun setData(pos: Int, item: String) {
                    tvTag.text = item
                    val selected = mIndexAttributeList[getAttributeIndex()] == pos
                    tvTag.setBackgroundResource(if (selected) R.drawable.shape_rect_r15dp_solid_primary else R.drawable.shape_rect_r15dp_solid_default)
                    tvTag.setTextColor(if (selected) WHITE else BLACK)
                }

                /**
                 * Records the chosen value, rebinds this attribute's tags, and then refreshes the
                 * stepper and price for the new combination.
                 */
                override fun onItemClick(pos: Int) {
                    mIndexAttributeList[getAttributeIndex()] = pos
                    listAdapterTag.notifyDataSetChanged()
                    onChanged()
                }
            }
        }

    }

    /**
     * Does nothing when logged out. loadCart checks the server cart against goodsTypeList, and
     * when it reports a change on a reorder screen, the user is told to choose again.
     */
    private fun getDataCart() {
        if (!isLoggedIn()) {
            return
        }

        getApi().cartList(id())
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .subscribe({ cartBean ->
                val changed = cartManager.loadCart(cartBean, goodsTypeList)
                if (changed && showCart) {
                    DialogUtil.showMsgDialog(mContext, "之前的商品信息已发生变化，请重新选择。", null, "我知道了", null)
                }
            }, ToastErrorConsumer)
    }

    // 当前店铺的 id
    private fun id(): Int {
        return (mContext as ShopDetailActivity).id
    }

    /**
     *  保存购物车，toCheck 为 true 时随后去下单
     */
    private fun saveCart(toCheck: Boolean) {
        if (!isLoggedIn()) {
            return
        }

        // Each Cart item becomes a map with goods_id and num, plus goods_spec_id only when above 0
        // and attr_val only when non-empty; the whole list is sent as one JSON string, e.g.
        // [{"goods_id":5,"num":2}].
        val list = mutableListOf<MutableMap<String, Any>>()
        for (bean in cartManager.items) {
            val map = linkedMapOf<String, Any>()
            map += "goods_id" to bean.goods_id
            if (bean.goods_spec_id > 0) {
                map += "goods_spec_id" to bean.goods_spec_id
            }
            if (!bean.attr_val.isEmpty()) {
                map += "attr_val" to bean.attr_val
            }
            map += "num" to bean.num
            list.add(map)
        }

        // 保存购物车
        var request = getApi().cartSave(id(), JSON.toJSONString(list)).compose(ioScheduler()).compose(ErrorTransformer())
        // Only the checkout path shows a progress dialog and error toasts; the save from onDestroy
        // shows neither.
        if (toCheck) {
            request = request.compose(rxDialog(mContext))
        }
        request.subscribe({
            // A successful save clears the unsaved mark. Checkout then opens order confirmation
            // with request 30, passing the host intent's desk_serial or an empty string; the
            // non-checkout path resets the Cart.
            isCartSaved = true
            // 跳转
            if (toCheck) {
                val serial = mContext.intent?.getStringExtra("desk_serial") ?: ""
                startActivityForResult(
                    requireActivity().intentFor<OrderConfirmActivity>("key_id" to id(), "desk_serial" to serial),
                    30)
            } else {
                cartManager.reset()
            }
        }, ConditionalToastConsumer(toCheck))
    }

    /**
     * 按输入的数量调整购物车中该行的数量
     */
    inner class CartCountUpdater(private val bean: CartBean.Bean) : (Int) -> Unit {
        override fun invoke(newCount: Int) {
            // Say the row holds 3 and the user enters 5: this adds +2. Entering 0 adds −3. The
            // current count is the row's own, keyed by goods, spec and attribute indexes.
            val delta = newCount - cartManager.getItemNum(bean.goods_id, bean.goods_spec_id, bean.attr_val_index)
            cartManager.addItem(bean.goods_id, bean.goods_spec_id, bean.attr_val_index, delta)
        }
    }

    /**
     * 购物车变化后刷新底部价格、数量、包装费和购物车列表
     */
    private fun onCartChanged() {
        // Refreshes the bottom bar from Cart and refills the cart panel adapter; the Cart listener
        // that calls this notifies the adapters afterwards.
        tvCartPrice.text = sizeSpan(formatPriceLabel(cartManager.totalPrice), 16f.sp2px())
        val count = cartManager.getTotalCount()
        tvCartCount.visibility = if (count == 0) GONE else VISIBLE
        tvCartCount.text = count.toString()
        val fee = formatPrice(cartManager.getPackageFee())
        val text = SpannableString("(包装费￥$fee)")
        // Colors only the fee figure inside the text.
        colorSpan(text, fee, getColorById(R.color.color_ff8400))
        tvWarePrice.text = text
        mListAdapterCart.clear()
        mListAdapterCart.addAll(cartManager.items)
    }

    /**
     * 弹出输入框修改数量，只接受0~99的整数，空输入按0处理
     */
    private fun inputCount(callback: (Int) -> Unit) {
        InputDialog(mContext).apply {
            setTitle("输入数量")
            canceledOnTouchOutside(false)
            etInput.apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                hint = "默认为0"
            }
            // which 0 only dismisses the dialog; which 1 validates the input before dismissing.
            setOnClickListener(DialogInterface.OnClickListener { di, which ->
                if (which == 0) {
                    di.dismiss()
                }
                if (which == 1) {
                    var count = 0
                    // Blank input counts as 0; non-numeric input throws while parsing and is
                    // handled like an out-of-range value.
                    if (!TextUtils.isEmpty(etInput.text.toString().trim())) {
                        try {
                            count = etInput.text.toString().trim().toInt()
                            if (count < 0 || count > 99) {
                                throw Exception()
                            }
                        } catch (e: Exception) {
                            myToast("请输入0~99的整数")
                            // The dialog stays open and callback is not called, so the user can
                            // correct the value.
                            return@OnClickListener
                        }
                    }
                    di.dismiss()
                    callback(count)
                }
            })
            show()
            // 等输入框显示后再在主线程设置内容
            thread {
                // Waits 200 ms on a background thread, then clears the input on the UI thread.
                Thread.sleep(200L)
                mContext.runOnUiThread { setInput("") }
            }
        }
    }

    /**
     * Always toasts the message. ConditionalToastConsumer lets the caller choose whether to toast.
     */
    object ToastErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            t.message?.let { myToast(it) }
        }
    }

    class ConditionalToastConsumer(private val showToast: Boolean) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
            if (showToast) {
                t.message?.let { myToast(it) }
            }
        }
    }

    /**
     * Button 0 only dismisses. Any other button opens BindPhoneActivity, for a result when
     * requestCode is not negative, so that onActivityResult can resume checkout.
     */
    class BindPhoneClickListener(private val fragment: Fragment, private val requestCode: Int) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
            if (which != 0) {
                when {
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
