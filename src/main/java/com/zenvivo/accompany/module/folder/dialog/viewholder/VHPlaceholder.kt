/*
 * Full-size placeholder cell for a waterfall list, with its layout named by the ViewHolderLayout
 * annotation. Binding ignores the position and data and puts one shared listener object on the
 * container frame. A tap posts an EventRecordImport through ActivityLifecycleHelper to whatever
 * handles it.
 */
package com.zenvivo.accompany.module.folder.dialog.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.utils.ActivityLifecycleHelper
import com.zenvivo.accompany.module.folder.event.EventRecordImport
import com.zenvivo.tellus.R

@ViewHolderLayout(layoutId = R.layout.vh_placeholder)
class VHPlaceholder(itemView: View) : BaseViewHolder(itemView) {
    init {
        // Both sizes match the parent, so the placeholder fills the list.
        this.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bindData(position: Int, data: Any?, context: Context?) {
        itemView.findViewById<FrameLayout>(com.zenvivo.fininfo.R.id.flContainer).setOnClickListener(PlaceholderClickListener)
    }

    object PlaceholderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityLifecycleHelper.post(EventRecordImport())
        }
    }
}
