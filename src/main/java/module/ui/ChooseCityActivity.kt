/*
 * Shows a list of cities fetched in a single request and returns the tapped city to the calling
 * screen. getData replaces the adapter's contents with the response and stops load-more, because
 * the whole list arrives at once. On error it shows the message and pauses load-more instead. Each
 * row displays the city name, and a click sets an OK result with key_id, adCode and city, then
 * finishes.
 */
package module.ui

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.ioScheduler
import app.dialog.showToast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.xiaoqs.basic.R
import module.base.BaseListActivity
import module.bean.CityBean
import module.net.exception.ErrorTransformer
import module.net.cityList
import module.net.getBaseApi
import module.widget.LinearItemDecoration
import org.jetbrains.anko.internals.AnkoInternals

class ChooseCityActivity : BaseListActivity<CityBean>() {

    override fun getData(isRefresh: Boolean) {
        getBaseApi().cityList(cityList())
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .doOnTerminate {
                    // Runs after both success and error, so the refresh indicator always stops.
                    rvList.setRefreshing(false)
                }
                .subscribe({
                    // Clearing first makes a refresh replace the rows rather than append to them;
                    // a null response leaves the list empty.
                    mListAdapter.clear()
                    if (it != null)
                        mListAdapter.addAll(it)
                    mListAdapter.stopMore()
                    mListAdapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                    it.message?.showToast()
                    mListAdapter.pauseMore()
                })
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setTitle("选择区域")
        rvList.addItemDecoration(LinearItemDecoration(getColorById(R.color.divider_default))
                .paddingHorizontal(getDimensionById(R.dimen.list_padding)))
    }

    inner class ListViewHolder(parent: ViewGroup) : BaseViewHolder<CityBean>(parent, R.layout.item_rv_choose_city) {

        private val tvName: TextView = itemView.findViewById(R.id.tvName)

        init {
            itemView.setOnClickListener {
                // The row's position is read when the click happens, so a recycled holder returns
                // the city it currently shows.
                val bean = mListAdapter.getItem(dataPosition)
                // The intent's target class plays no role here; the intent only carries the three
                // extras back as the result.
                setResult(Activity.RESULT_OK, AnkoInternals.createIntent(this@ChooseCityActivity, Any::class.java, arrayOf(
                        "key_id" to bean.id,
                        "adCode" to bean.adcode,
                        "city" to bean.name
                )))
                finish()
            }
        }

        override fun setData(data: CityBean) {
            tvName.text = data.name
        }
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(parent)
    }

}
