/*
 * Shows one main-list entry as a full-width row 72dp high, with an icon, title and description,
 * and forwards clicks on the row to ItemClickListener.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.utils.DensityUtils
import com.zenvivo.accompany.module.main.bean.MainItemResp
import com.zenvivo.tellus.R

@ViewHolderLayout(layoutId = R.layout.vh_main_item)
class VHMainItem(itemView: View) : BaseViewHolder(itemView) {

    init {
        // -1 is MATCH_PARENT; the height is 72dp converted to pixels by DensityUtils and is set
        // once at creation, so binding never changes it.
        itemView.layoutParams = RecyclerView.LayoutParams(-1, DensityUtils.dp2px(72F))
    }

    override fun bindData(position: Int, data: Any?, context: Context?) {
        if (data is MainItemResp) {
            itemView.findViewById<ImageView>(com.zenvivo.fininfo.R.id.ivPic).setImageResource(data.picRes!!)
            // A null title or description is shown as empty text.
            itemView.findViewById<TextView>(com.zenvivo.fininfo.R.id.tvTitle).text = data.title ?: ""
            itemView.findViewById<TextView>(com.zenvivo.fininfo.R.id.tvDesc).text = data.desc ?: ""
            // Data that is not a MainItemResp leaves the row and its previous listener as they
            // were.
            itemView.setOnClickListener(ItemClickListener(data))
        }
    }
}
