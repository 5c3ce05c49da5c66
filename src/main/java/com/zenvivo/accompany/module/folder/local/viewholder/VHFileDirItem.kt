/*
 * Binds a java.io.File to a full-width list row that is 50dp tall and shows only the file's name
 * in tvDirName. The init block fixes the row size once per holder, and bindData sets the name on
 * every bind.
 */
package com.zenvivo.accompany.module.folder.local.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.utils.DensityUtils
import com.zenvivo.tellus.R
import java.io.File

@ViewHolderLayout(layoutId = R.layout.vh_file_dir_item)
class VHFileDirItem(itemView: View) : BaseViewHolder(itemView) {

    init {
        itemView.run {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(50f)
            )
        }

    }

    override fun bindData(position: Int, data: Any?, context: Context?) {
        // Any data that is not a File leaves the row untouched, so a recycled row keeps the name
        // it showed before.
        when (data) {
            is File -> {
                val tvDirName = itemView.findViewById<TextView>(R.id.tvDirName)
                tvDirName.text = data.name
            }
        }

    }
}
