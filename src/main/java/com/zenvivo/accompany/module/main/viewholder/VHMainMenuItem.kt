/*
 * Shows one main menu entry as a full-width row with an icon and title, and opens that entry's
 * screen on click through MenuItemClickListener.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.zenvivo.accompany.module.main.bean.MainMenuResp
import com.zenvivo.tellus.R

@ViewHolderLayout(layoutId = R.layout.vh_main_menu_item)
class VHMainMenuItem(itemView: View) : BaseViewHolder(itemView) {

    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and its height
        // follows the layout.
        itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
    }

    override fun bindData(position: Int, data: Any?, context: Context?) {
        if (data is MainMenuResp) {
            itemView.findViewById<ImageView>(com.zenvivo.fininfo.R.id.ivPic).setImageResource(data.picRes!!)
            itemView.findViewById<TextView>(com.zenvivo.fininfo.R.id.tvTitle).text = data.title ?: ""
            // The listener is rebuilt on each bind with the current entry and context; data that
            // is not a MainMenuResp leaves the view untouched.
            itemView.setOnClickListener(MenuItemClickListener(data, context))
        }
    }
}
