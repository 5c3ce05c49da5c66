/*
 * Shows a full-size empty state for the record folder, with a button that opens LocalFileActivity.
 * The click listener is set on each bind and starts the activity from the Context passed to that
 * bind.
 */
package com.zenvivo.accompany.module.folder.viewholder

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.zenvivo.accompany.module.folder.local.LocalFileActivity
import com.zenvivo.tellus.R

@ViewHolderLayout(layoutId = R.layout.vh_record_folder_empty)
class VHRecordFolderEmpty(itemView: View) : BaseViewHolder(itemView) {

    init {
        itemView.run {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }

    }

    override fun bindData(position: Int, data: Any?, context: Context?) {

        val btnInputRecord = itemView.findViewById<Button>(R.id.btnInputRecord)
        // Setting the listener on each bind replaces the earlier one, so a click uses the context
        // from the latest bind.
        btnInputRecord.setOnClickListener {
            // With a null context the click does nothing, because the Intent needs a Context to
            // name its target activity.
            if (context != null) {
                val intent = Intent(context, LocalFileActivity::class.java)
                context.startActivity(intent)
            }
        }

    }
}
