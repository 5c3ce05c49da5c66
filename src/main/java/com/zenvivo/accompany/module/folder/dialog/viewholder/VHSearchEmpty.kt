/*
 * Static cell for a waterfall list, inflated from the layout in its ViewHolderLayout annotation
 * and sized to match the parent both ways. bindData does nothing, so only the layout's own content
 * shows.
 */
package com.zenvivo.accompany.module.folder.dialog.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.zenvivo.tellus.R

@ViewHolderLayout(layoutId = R.layout.vh_search_empty)
class VHSearchEmpty(itemView: View) : BaseViewHolder(itemView) {
    init {
        this.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bindData(position: Int, data: Any?, context: Context?) {
    }
}
