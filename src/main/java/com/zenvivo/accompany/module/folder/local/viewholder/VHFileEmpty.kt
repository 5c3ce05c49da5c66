/*
 * Shows a static empty-state layout that fills the RecyclerView in both width and height; bindData
 * is empty, so the position, data and context passed in are all ignored.
 */
package com.zenvivo.accompany.module.folder.local.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.zenvivo.tellus.R

@ViewHolderLayout(layoutId = R.layout.vh_file_empty)
class VHFileEmpty(itemView: View) : BaseViewHolder(itemView) {

    init {
        itemView.run {
            // Using MATCH_PARENT for the height as well lets this row take up the list's full
            // visible area.
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }

    }

    override fun bindData(position: Int, data: Any?, context: Context?) {

    }
}
