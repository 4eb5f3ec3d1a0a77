/*
 * Load-more listener whose show and click callbacks both do nothing.
 */
package module.ui.withdraw

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class EmptyLoadMoreListener : RecyclerArrayAdapter.OnMoreListener {
    override fun onMoreShow() {
    }

    override fun onMoreClick() {
    }
}
