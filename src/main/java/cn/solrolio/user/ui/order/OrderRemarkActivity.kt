/*
 * Lets the user edit an order remark of at most 50 characters and returns it to the caller.
 * initData seeds the input from the "remark" extra and shows preset and stored remarks as chips.
 * Tapping a chip appends it to the input, and every text change refreshes both the counter and the
 * chips' highlighting. The save button hands the trimmed text back with RESULT_OK. The companion
 * keeps a most-recent-first history list as JSON in shared preferences, read here for the chips
 * and written by addHistory.
 */
package cn.solrolio.user.ui.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.solrolio.user.R

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

import app.dialog.AppUtils
import app.dialog.myToast
import app.common.SharedPreferencesUtil

import module.base.BaseActivity
import module.widget.MyRVAdapter
import module.widget.SimpleTextChangedListener

class OrderRemarkActivity : BaseActivity() {

    private lateinit var listAdapter: MyRVAdapter<String>

    override fun getContentViewId(): Int {
        return R.layout.activity_order_remark
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("添加备注")
        findViewById<EditText>(R.id.etInput).setText(intent?.getStringExtra("remark"))
        updateCount()
        // Caps typed and pasted input at 50 characters, the same limit the counter shows and chip
        // taps check.
        findViewById<EditText>(R.id.etInput).filters = arrayOf(InputFilter.LengthFilter(50))
        // Attached after setText, so the initial text does not fire it before listAdapter is
        // assigned. Each later edit redraws every chip so its selected look follows the new text.
        findViewById<EditText>(R.id.etInput).addTextChangedListener(object : SimpleTextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                updateCount()
                listAdapter.notifyDataSetChanged()
            }
        })
        listAdapter = object : MyRVAdapter<String>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemarkViewHolder {
                return RemarkViewHolder(parent)
            }
        }
        // Presets come first, then history; addHistory skips presets, so they are not stored
        // twice.
        listAdapter.addAll(defaultRemarks)
        listAdapter.addAll(KeywordHistory.getHistories())
        findViewById<RecyclerView>(R.id.rvList).apply {
            addItemDecoration(com.jude.easyrecyclerview.decoration.SpaceDecoration(AppUtils.dp2px(12F)))
            addItemDecoration(SpacingItemDecoration(0, AppUtils.dp2px(12F)))
            layoutManager = ChipsLayoutManager.newBuilder(mContext).build()
            adapter = listAdapter
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnSave -> {
                // Trimming drops the leading space that chip appends add.
                val remark = findViewById<EditText>(R.id.etInput).text.toString().trim()
                setResult(Activity.RESULT_OK, Intent().putExtra("remark", remark))
                finish()
            }
        }
    }

    private fun updateCount() {
        // For example, an input of "少辣" shows "2/50".
        findViewById<TextView>(R.id.tvCount).text = findViewById<EditText>(R.id.etInput).text.toString().length.toString() + "/50"
    }

    inner class RemarkViewHolder(parent: ViewGroup) : MyRVAdapter.MyBaseViewHolder<String>(parent, R.layout.item_rv_order_remark) {

        private val tagView = itemView as TextView

        override fun setData(pos: Int, item: String) {
            // This is a substring match, so a chip is highlighted whenever its text occurs
            // anywhere in the input, not only as a whole entry.
            val selected = findViewById<EditText>(R.id.etInput).text.toString().contains(item)
            tagView.setBackgroundResource(if (selected) R.drawable.shape_rect_r13dp_solid_primary else R.drawable.shape_rect_r13dp_stroke_w1dp_999999)
            tagView.text = item
            tagView.setTextColor(if (selected) Color.WHITE else getColorById(R.color.color_999999))
        }

        override fun onItemClick(pos: Int) {
            // The leading space separates appended chips. For example, with 48 characters typed, "
            // 少辣" (3 characters) would reach 51, so the tap is refused with a toast rather than
            // cut short by the length filter.
            val item = " " + listAdapter.getItem(pos)
            if (findViewById<EditText>(R.id.etInput).text.toString().length + item.length > 50) {
                myToast("最多50个字哦~")
                return
            }
            // Appending fires the text listener, which updates the counter and chip highlighting.
            findViewById<EditText>(R.id.etInput).append(item)
        }
    }

    /**
     * 存储订单备注的历史记录
     */
    companion object KeywordHistory {
        private val defaultRemarks = listOf("不要辣椒", "少辣", "加辣", "不要香菜", "不要葱")
        /**
         * Ignores empty and preset keywords. An existing entry is removed and reinserted at index
         * 0 so the list stays most-recent-first without duplicates. The whole list is then saved
         * under "order_remark_keyword" with no size limit.
         */
        fun addHistory(keyword: String) {
            if (TextUtils.isEmpty(keyword)) {
                return
            }
            if (defaultRemarks.contains(keyword)) {
                return
            }
            val histories = getHistories()
            if(histories.contains(keyword)){
                histories.remove(keyword)
            }
            histories.add(0, keyword)
            SharedPreferencesUtil.put("order_remark_keyword", JSON.toJSONString(histories))
        }

        /**
         * A missing value or any parse failure yields an empty list instead of throwing. The
         * result is a fresh mutable list that callers may change.
         */
        private fun getHistories(): MutableList<String> {
            val histories = mutableListOf<String>()
            try {
                histories.addAll(JSON.parseObject(SharedPreferencesUtil.get("order_remark_keyword", ""), object : TypeReference<List<String>>() {}))
            } catch (e: Exception) {
            }
            return histories
        }
    }
}
