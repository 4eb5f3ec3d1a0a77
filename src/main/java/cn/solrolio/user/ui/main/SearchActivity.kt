/*
 * Runs a shop search screen with a keyword field, tappable hot and history tag lists, and a list
 * of matching shops. Typing and confirming, pressing the search button, or tapping a tag all go
 * through performSearch. It trims the field into keyword, records it in the history kept as JSON
 * in shared preferences, and calls getData. getData queries the API with the current location and
 * fills the result adapter. showPage switches between three states (normal, input, results), and
 * back presses step down through them. Taps on a result row, or short taps on its nested lists,
 * open the shop detail screen.
 */
package cn.solrolio.user.ui.main

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DistanceFormatter
import app.common.KeyboardUtils
import app.common.SharedPreferencesUtil
import app.common.SpanUtil
import app.common.image.ImageLoader
import app.dialog.dp2px
import app.dialog.formatMoney
import app.dialog.formatTakeType
import app.dialog.ioScheduler
import app.dialog.myToast
import app.dialog.rxDialog
import cn.solrolio.user.R
import cn.solrolio.user.location.LocationManager
import cn.solrolio.user.ui.shop.ShopDetailActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import io.reactivex.functions.Consumer
import kotlin.math.abs
import module.base.BaseActivity
import module.bean.GoodsBean
import module.bean.SearchHotListBean
import module.bean.SearchResultBean
import module.net.exception.ErrorTransformer
import module.net.getApi
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.MyRVAdapter.MyBaseViewHolder
import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity() {
    private val imageLength = dp2px(45f)
    private val imageRadius = dp2px(5f)
    /**
     * Trimmed text of the latest search; performSearch sets it before calling getData, which sends
     * it as the query, so getData must not run before performSearch has filled it.
     */
    private var keyword: String = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_search
    }

    /**
     * Sends latitude and longitude from the LocationManager singleton plus keyword, shows a
     * progress dialog while the request runs, and passes failures to ErrorToastHandler.
     */
    override fun getData() {
        getApi().shopListSearch(
            LocationManager.getInstance().lat, LocationManager.getInstance().lng, keyword
        ).compose(ioScheduler())
            .compose(ErrorTransformer())
            .compose(rxDialog(mContext, "搜索中..."))
            .subscribe({ list: List<SearchResultBean>? ->
                with(mListAdapterResult) {
                    // The old results are always cleared first, so a null list leaves the adapter
                    // empty rather than showing stale shops.
                    clear()
                    if (list != null) {
                        addAll(list)
                    }
                    notifyDataSetChanged()
                }

                // Only a non-empty result switches to the result page; an empty one shows a toast
                // and leaves the current page, usually the input page, visible.
                if (mListAdapterResult.count > 0) {
                    showPage(2)
                } else {
                    myToast("未搜索到结果")
                }
            }, ErrorToastHandler.instance)
    }

    /**
     * Adapters are assigned before the loaders that use them: loadHistory fills
     * mListAdapterHistory synchronously, so it must follow that assignment, and mListAdapterResult
     * is set before any search can be triggered by user input.
     */
    override fun initData(bundle: Bundle?) {
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // IME actions arrive with a null event, hence the null check; a hardware Enter is
                // accepted only on key-down, so a single press does not search twice.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                    || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN
                ) {
                    KeyboardUtils.hideSoftInput(this@SearchActivity.mContext, findViewById(R.id.etSearch))
                    performSearch()
                    // Returning true consumes the action so the keyboard does not handle it
                    // further.
                    return true
                }
                return false
            }
        })

        // Hot and history lists share TagViewHolder, so tapping a tag in either list runs a search
        // for it.
        mListAdapterHot = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<String> {
                return TagViewHolder(parent)
            }
        }

        with(findViewById<RecyclerView>(R.id.rvListHot)) {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            // RecyclerView sums item offsets from all decorations, so the 12dp space and the chips
            // spacing add together.
            addItemDecoration(SpaceDecoration(dp2px(12f)))
            addItemDecoration(SpacingItemDecoration(0, dp2px(15f)))
            // ChipsLayoutManager wraps the tags into rows like chips instead of a single column.
            layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
            adapter = mListAdapterHot
        }
        // Asynchronous; the hot section stays as laid out until the request returns and sets rlHot
        // visibility.
        loadHotSearch()

        mListAdapterHistory = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<String> {
                return TagViewHolder(parent)
            }
        }

        with(findViewById<RecyclerView>(R.id.rvListHistory)) {
            isNestedScrollingEnabled = false
            setHasFixedSize(true)

            addItemDecoration(SpaceDecoration(dp2px(12f)))
            addItemDecoration(SpacingItemDecoration(0, dp2px(15f)))
            layoutManager = ChipsLayoutManager.newBuilder(mContext).build()

            adapter = mListAdapterHistory
        }
        // Reads preferences synchronously, so history is visible as soon as the screen opens.
        loadHistory()

        mListAdapterResult = object : MyRVAdapter<SearchResultBean>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<SearchResultBean> {
                return ResultViewHolder(parent)
            }
        }

        // Vertical list of shops separated by 5dp lines; each row is a ResultViewHolder.
        with(findViewById<RecyclerView>(R.id.rvListResult)) {
            addItemDecoration(
                LinearItemDecoration()
                    .lineWidth(dp2px(5f))
            )
            layoutManager = LinearLayoutManager(mContext)
            adapter = mListAdapterResult
        }
    }

    /**
     * Checks the result page first: leaving results clears the field so the old keyword is gone,
     * leaving the input page keeps the text, and only the normal page lets the activity close.
     */
    override fun onBackPressedSupport() {
        if (findViewById<RecyclerView>(R.id.rvListResult).visibility == View.VISIBLE) {
            with(findViewById<EditText>(R.id.etSearch)) {
                setText("")
            }
            showPage(0)
            return
        }

        if (findViewById<View>(R.id.pageInput).visibility == View.VISIBLE) {
            showPage(0)
            return
        }

        super.onBackPressedSupport()
    }

    /**
     * ivBack returns to the normal page without clearing the field, unlike a back press from the
     * result page; tapping the field opens the input page.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                showPage(0)
            }

            R.id.etSearch -> {
                showPage(1)
            }

            R.id.btnSearch -> {
                performSearch()
            }
        }
    }

    /**
     * A null bean or null hot_list gives an empty adapter, which hides rlHot; a failed request
     * also hides it, so the section never shows with no tags.
     */
    private fun loadHotSearch() {
        getApi().searchHotList().compose(ioScheduler())
            .compose(ErrorTransformer())
            .subscribe({ bean: SearchHotListBean? ->
                with(mListAdapterHot) {
                    clear()
                    if (bean?.hot_list != null) {
                        addAll(bean.hot_list)
                    }
                    notifyDataSetChanged()
                }
                findViewById<RelativeLayout>(R.id.rlHot).visibility =
                    if (mListAdapterHot.count > 0) View.VISIBLE else View.GONE
            }, {
                it.printStackTrace()
                findViewById<RelativeLayout>(R.id.rlHot).visibility = View.GONE
            })
    }

    /**
     * Example: field text "  tea " becomes keyword "tea", a request is sent, and "tea" moves to
     * the front of the history; whitespace-only text returns to the normal page with no request.
     */
    private fun performSearch() {
        keyword = with(findViewById<EditText>(R.id.etSearch)) {
            text.toString().trim()
        }
        if (TextUtils.isEmpty(keyword)) {
            showPage(0)
        } else {
            getData()
        }

        // Runs even for an empty keyword; addHistory returns early in that case, so nothing is
        // stored.
        addHistory(keyword)
        // Reloads so the keyword just added appears first in the history list.
        loadHistory()
    }

    /**
     * Assigned in initData; touching any of these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListAdapterHot: MyRVAdapter<String>
    private lateinit var mListAdapterHistory: MyRVAdapter<String>
    private lateinit var mListAdapterResult: MyRVAdapter<SearchResultBean>

    private fun loadHistory() {
        mListAdapterHistory.clear()
        mListAdapterHistory.addAll(loadHistories())
        mListAdapterHistory.notifyDataSetChanged()
        // The history section is hidden whenever no stored keywords exist.
        findViewById<RelativeLayout>(R.id.rlHistory).visibility =
            if (mListAdapterHistory.count > 0) View.VISIBLE else View.GONE
    }

    // 0: normal page, 1: input page, 2: result page
    private fun showPage(index: Int) {
        // Example: showPage(2) hides the input page and search button, shows the result list and
        // hides the keyboard; only index 1 leaves the keyboard alone, and any index other than 1
        // or 2 shows neither input nor results.
        findViewById<View>(R.id.pageInput).visibility = if (index == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.btnSearch).visibility = if (index == 1) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rvListResult).visibility = if (index == 2) View.VISIBLE else View.GONE
        if (index != 1) {
            with(findViewById<EditText>(R.id.etSearch)) {
                KeyboardUtils.hideSoftInput(mContext, this)
            }
        }
    }

    companion object {
        /**
         * Any exception while reading or parsing the stored JSON is swallowed, so a missing or
         * malformed value yields an empty list instead of a crash.
         */
        private fun loadHistories(): MutableList<String> {
            val list = mutableListOf<String>()
            try {
                list.addAll(
                    JSON.parseObject(
                        SharedPreferencesUtil.get(
                            "search_keyword", ""
                        ),
                        HistoryListType()
                    )
                )
            } catch (ignore: Exception) {
            }
            return list
        }

        /**
         * Keeps each keyword once, most recent first: with stored ["a","b","c"], adding "b"
         * removes it and inserts it at index 0, giving ["b","a","c"], which is written back as a
         * JSON array under "search_keyword".
         */
        fun addHistory(keyword: String) {
            if (TextUtils.isEmpty(keyword)) {
                return
            }

            val list: MutableList<String> = loadHistories()
            if (list.contains(keyword)) {
                list.remove(keyword)
            }
            list.add(0, keyword)
            JSON.toJSONString(list).run {
                SharedPreferencesUtil.put(
                    "search_keyword", this
                )
            }
        }

        /**
         * Subclassing TypeReference keeps the List<String> element type available at runtime, so
         * fastjson parses the stored array as a list of strings.
         */
        private class HistoryListType : TypeReference<List<String>>()
    }

    /**
     * The tag layout's root must be a TextView, since itemView is cast directly to it.
     */
    inner class TagViewHolder(parent: ViewGroup) : MyBaseViewHolder<String>(parent, R.layout.item_rv_search_tag) {
        private val tvTag = itemView as TextView

        override fun setData(position: Int, data: String) {
            tvTag.text = data
        }

        /**
         * Puts the tag into the field with the cursor at its end and opens the input page;
         * performSearch then moves to the result page if anything matches.
         */
        override fun onItemClick(position: Int) {
            with(findViewById<EditText>(R.id.etSearch)) {
                setText(tvTag.text.toString())
                setSelection(this.length())
            }
            showPage(1)
            performSearch()
        }
    }

    /**
     * Binds one shop row: icon, name, sales, time and distance, minimum price, plus three nested
     * lists for take types, discounts and goods, whose taps are routed back to this row.
     */
    inner class ResultViewHolder(parent: ViewGroup) :
        MyBaseViewHolder<SearchResultBean>(parent, R.layout.item_rv_shop) {

        /**
         * Pointer position at ACTION_DOWN, shared by all three nested touch listeners to tell a
         * tap from a scroll.
         */
        private var downX = 0f
        private var downY = 0f

        /**
         * A row tap opens the shop with goods id 0, that is, with no particular goods item.
         */
        override fun onItemClick(position: Int) {
            toShop(0)
        }

        private val cvIcon = itemView.findViewById<View>(R.id.cvIcon)
        private val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        private val tvBusinessTag = itemView.findViewById<TextView>(R.id.tvBusinessTag)
        private val tvName = itemView.findViewById<TextView>(R.id.tvName)
        private val tvSales = itemView.findViewById<TextView>(R.id.tvSales)
        private val tvTimeDistance = itemView.findViewById<TextView>(R.id.tvTimeDistance)
        private val tvPriceInfo = itemView.findViewById<TextView>(R.id.tvPriceInfo)
        private val rvListTakeTypes = itemView.findViewById<RecyclerView>(R.id.rvListTakeTypes)
        private val rvListDiscount = itemView.findViewById<RecyclerView>(R.id.rvListDiscount)
        private val rvListGoods = itemView.findViewById<RecyclerView>(R.id.rvListGoods)

        init {
            // Forces the icon container to a 50dp square whatever size the layout declares.
            with(cvIcon) {
                layoutParams.apply {
                    this.width = dp2px(50f)
                    this.height = this.width
                }
            }
            tvBusinessTag.setTextSize(10f)

            // A touch on a nested list that moves no more than 10px counts as a click on the shop item
            with(rvListTakeTypes) {
                // Example: down at (100,40) and up at (106,48) moves 6 and 8, both within 10, so
                // it counts as a row click; an up at (115,40) moves 15 and is ignored. The
                // listener always returns false so the nested list still gets every event and can
                // scroll.
                setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            this@ResultViewHolder.downX = event.x
                            this@ResultViewHolder.downY = event.y
                        }

                        if (event.action == MotionEvent.ACTION_UP) {
                            // Only views with a nonzero id trigger the click.
                            if (v.id != 0) {
                                if (abs(this@ResultViewHolder.downX - event.x) > 10 || abs(this@ResultViewHolder.downY - event.y) > 10) {
                                    return false
                                }

                                itemClick()
                            }
                        }
                        return false
                    }
                })

                // Take-type tags also forward their own taps to the row through ShopTagViewHolder.
                listAdapterTakeTypes = object : MyRVAdapter<String>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<String> {
                        return ShopTagViewHolder(parent)
                    }
                }
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                addItemDecoration(SpaceDecoration(dp2px(5f)))
                addItemDecoration(SpacingItemDecoration(0, dp2px(5f)))
                layoutManager = ChipsLayoutManager.newBuilder(context).build()
                adapter = listAdapterTakeTypes
            }

            with(rvListDiscount) {
                setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            this@ResultViewHolder.downX = event.x
                            this@ResultViewHolder.downY = event.y
                        }

                        if (event.action == MotionEvent.ACTION_UP) {
                            if (v.id != 0) {
                                if (abs(this@ResultViewHolder.downX - event.x) > 10 || abs(this@ResultViewHolder.downY - event.y) > 10) {
                                    return false
                                }

                                itemClick()
                            }
                        }
                        return false
                    }
                })

                // Discount tags forward taps to the row through DiscountViewHolder.
                listAdapterDiscount = object : MyRVAdapter<String>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<String> {
                        return DiscountViewHolder(parent)
                    }
                }
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                addItemDecoration(SpaceDecoration(dp2px(5f)))
                addItemDecoration(SpacingItemDecoration(0, dp2px(5f)))
                layoutManager = ChipsLayoutManager.newBuilder(context).build()
                adapter = listAdapterDiscount
            }

            with(rvListGoods) {
                setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            this@ResultViewHolder.downX = event.x
                            this@ResultViewHolder.downY = event.y
                        }

                        if (event.action == MotionEvent.ACTION_UP) {
                            if (v.id != 0) {
                                if (abs(this@ResultViewHolder.downX - event.x) > 10 || abs(this@ResultViewHolder.downY - event.y) > 10) {
                                    return false
                                }

                                // A short tap on the goods strip opens the shop directly with
                                // goods id 0, the same result as a row tap.
                                toShop(0)
                            }
                        }
                        return false
                    }
                })

                listAdapterGoods = object : MyRVAdapter<GoodsBean>() {
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBaseViewHolder<GoodsBean> {
                        return GoodsViewHolder(parent)
                    }
                }
                setNestedScrollingEnabled(false)
                setHasFixedSize(true)
                addItemDecoration(LinearItemDecoration().lineWidth(dp2px(6f)))
                // Goods scroll horizontally in one strip with 6dp gaps.
                layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                adapter = listAdapterGoods
            }
        }

        /**
         * Routes nested taps through onItemClick with the row's current adapter position, so every
         * nested tag behaves like a row tap.
         */
        private fun itemClick() {
            onItemClick(adapterPosition)
        }

        private fun toShop(goodsId: Int) {
            // Reads the shop from the result adapter at the current position rather than a bound
            // copy, so the id matches whatever this row now shows.
            val item = mListAdapterResult.getItem(adapterPosition)
            this@SearchActivity.startActivity<ShopDetailActivity>(
                "key_id" to item.id,
                "goods_id" to goodsId
            )
        }

        override fun setData(position: Int, data: SearchResultBean) {
            ImageLoader.load(data.avatar, ivIcon)
            // The "not in business" tag is hidden only when both is_business and in_business are
            // 1; for example is_business 1 with in_business 0 shows it.
            tvBusinessTag.visibility = if (data.is_business == 1 && data.in_business == 1) View.GONE else View.VISIBLE
            tvName.text = data.name
            tvSales.text = "月销量：${data.month_order}"
            tvTimeDistance.text = "${data.cook_time / 60}分钟 | ${DistanceFormatter.format(data.distance * 1000)}"
            tvPriceInfo.text = "起送价${data.start_price.formatMoney()}"

            listAdapterTakeTypes.run {
                clear()
                // formatTakeType turns the shop's take_types value into the tag strings shown
                // here.
                addAll(data.take_types.formatTakeType())
                notifyDataSetChanged()
            }

            // Discount tags list activity type names first, then coupon titles; the list hides
            // when the shop has neither.
            listAdapterDiscount.run {
                clear()
                // deduct may be null, so each branch checks it and its list before iterating.
                if (data.deduct?.activity != null && data.deduct.activity.isNotEmpty()) {
                    for (item in data.deduct.activity) {
                        add(item.type_name)
                    }
                }
                if (data.deduct?.cash_coupon != null && data.deduct.cash_coupon.isNotEmpty()) {
                    for (item in data.deduct.cash_coupon) {
                        add(item.title)
                    }
                }
                notifyDataSetChanged()
                rvListDiscount.visibility = if (count > 0) View.VISIBLE else View.GONE
            }

            // The goods strip hides itself when the shop has no goods.
            listAdapterGoods.run {
                clear()
                addAll(data.goods)
                notifyDataSetChanged()
                rvListGoods.visibility = if (count > 0) View.VISIBLE else View.GONE
            }
        }

        /**
         * These lateinit fields have no initializer, so although they are declared after init, the
         * adapters assigned there are not overwritten; adding an initializer here would replace
         * them.
         */
        private lateinit var listAdapterTakeTypes: MyRVAdapter<String>
        private lateinit var listAdapterDiscount: MyRVAdapter<String>
        private lateinit var listAdapterGoods: MyRVAdapter<GoodsBean>

        /**
         * Shop tag that treats its own tap as a tap on the enclosing shop row.
         */
        inner class ShopTagViewHolder(parent: ViewGroup) : MyBaseViewHolder<String>(parent, R.layout.item_rv_shop_tag) {
            private val tvTag = itemView as TextView

            override fun setData(position: Int, data: String) {
                tvTag.text = data
            }

            override fun onItemClick(position: Int) {
                itemClick()
            }
        }

        /**
         * Reuses the shop tag layout but restyles it with a red border and red text to mark
         * discounts.
         */
        inner class DiscountViewHolder(parent: ViewGroup) :
            MyBaseViewHolder<String>(parent, R.layout.item_rv_shop_tag) {
            private val tvTag = itemView as TextView

            init {
                tvTag.setBackgroundResource(R.drawable.shape_rect_r5dp_stroke_w0_5dp_ff5e5e)
                tvTag.setTextColor(Color.parseColor("#FF5E5E"))
            }

            override fun setData(position: Int, data: String) {
                tvTag.text = data
            }

            override fun onItemClick(position: Int) {
                itemClick()
            }
        }

        /**
         * Goods tile whose tap opens the shop preselecting this goods item.
         */
        inner class GoodsViewHolder(parent: ViewGroup) :
            MyBaseViewHolder<GoodsBean>(parent, R.layout.item_rv_search_result_goods) {
            private val ivGoodsImage = itemView.findViewById<ImageView>(R.id.ivIcon)
            private val tvTitle = itemView.findViewById<TextView>(R.id.tvName)
            private val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
            override fun setData(position: Int, data: GoodsBean) {
                ImageLoader.load(data.image, ivGoodsImage)
                tvTitle.text = data.title
                tvPrice.text = SpanUtil.priceSpan(data.price.formatMoney(), dp2px(11f))
            }

            override fun onItemClick(position: Int) {
                // Looks up the goods in the enclosing row's goods adapter and passes its id as
                // goods_id.
                val item = listAdapterGoods.getItem(position)
                toShop(item.id)
            }
        }
    }

    /**
     * Shared error handler for getData: prints the stack trace and shows the message as a toast
     * only when there is one; a null throwable or a null message shows nothing.
     */
    private class ErrorToastHandler : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
            if (t?.message != null) {
                myToast(t.message.toString())
            }
        }

        companion object {
            /**
             * One handler instance is reused for every subscription.
             */
            val instance = ErrorToastHandler()
        }
    }
}
