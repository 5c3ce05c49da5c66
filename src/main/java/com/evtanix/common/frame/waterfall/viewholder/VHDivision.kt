/*
 * View holder that turns its item view into a full-width colored bar, whose height, color and side
 * margins come from a DivisionStyle.
 */
package com.evtanix.common.frame.waterfall.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.evtanix.common.AppHolder
import com.evtanix.common.R
import com.evtanix.common.utils.DensityUtils
import com.evtanix.common.utils.SpacingHelper

@ViewHolderInfo(viewClass = View::class)
class VHDivision(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Fixed style: zero side margins, a 4 dp height converted to pixels when the instance is
     * created, and color c_EEEEEE.
     */
    class DivisionStyle {
        val marginLeft: Int
            get() = 0
        val marginRight: Int
            get() = 0
        val height: Int = DensityUtils.dp2px(4f)
        val bgColor: Int = AppHolder.getApplication().getResources().getColor(R.color.c_EEEEEE)
    }

    /**
     * Data other than a DivisionStyle leaves the view untouched. The -1 width is MATCH_PARENT.
     */
    override fun bindData(position: Int, data: Any?, context: Context?) {
        if (data is DivisionStyle) {
            itemView.setLayoutParams(RecyclerView.LayoutParams(-1, data.height))
            itemView.setBackgroundColor(data.bgColor)
            SpacingHelper
                    .setSpacing(itemView, data.marginLeft, 0, data.marginRight, 0)
        }
    }
}
