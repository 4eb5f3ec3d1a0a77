/*
 * Binds one promoted user row: the nickname, the creation date as yyyy-MM-dd, and the avatar
 * loaded through ImageLoader.
 */
package cn.solrolio.user.ui.promote

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.common.TimeUtil
import app.common.image.ImageLoader

import cn.solrolio.user.R

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import module.bean.PromoteUserBean

class PromoteUserViewHolder(parent: ViewGroup) :
    BaseViewHolder<PromoteUserBean>(parent, R.layout.item_rv_promote_user) {
    private val ivPromoteItemHeader = itemView.findViewById<ImageView>(R.id.ivPromoteItemHeader)
    private val tvPromoteItemName = itemView.findViewById<TextView>(R.id.tvPromoteItemName)
    private val tvPromoteItemTime = itemView.findViewById<TextView>(R.id.tvPromoteItemTime)

    override fun setData(bean: PromoteUserBean?) {
        tvPromoteItemName.text = bean?.nickname
        // created_at is in seconds and is scaled to milliseconds for formatting.
        tvPromoteItemTime.text = TimeUtil.formatTime("yyyy-MM-dd", bean!!.created_at * 1000L)
        ImageLoader.loadImage(bean.avatar, ivPromoteItemHeader)
    }
}
