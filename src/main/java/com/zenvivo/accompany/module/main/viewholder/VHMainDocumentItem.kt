/*
 * Binds one DocumentInfo row with three actions. Tapping the row opens the document's detail
 * screen. The play button pauses the current playback or opens the reader. The delete button posts
 * a DocumentDeleteEvent. The play button's selected state mirrors ReaderPlaybackHolder at bind
 * time. The delete button's selected state marks a request that has already been posted. The row's
 * title, creation time and file-type icon come from the same item.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import android.content.Intent
import androidx.appcompat.content.res.AppCompatResources
import android.view.View

import com.evtanix.common.AppHolder
import com.evtanix.common.statistics.EventTracker
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.utils.ActivityLifecycleHelper
import app.util.JsonUtils as JsonUtil
import com.evtanix.common.utils.TimeFormatter
import com.zenvivo.accompany.module.main.bean.DocumentDeleteEvent
import com.zenvivo.accompany.module.reader.ReaderActivity
import com.zenvivo.accompany.module.reader.ReaderDetailActivity
import com.zenvivo.accompany.module.reader.model.ReaderPlaybackHolder
import com.zenvivo.accompany.module.reader.model.data.DocumentInfo
import com.zenvivo.accompany.module.reader.model.data.JumpInfo
import com.zenvivo.tellus.R
import kotlinx.android.synthetic.main.document_item_layout.view.*

import java.io.Serializable

@ViewHolderLayout(R.layout.document_item_layout)
class VHMainDocumentItem(itemView: View) : BaseViewHolder(itemView) {

    override fun bindData(position: Int, item: Any?, context: Context?) {
        // Any other payload leaves the recycled views unchanged.
        if (item !is DocumentInfo) return

        val itemContext = itemView.context
        itemView.documentItemLayout.setOnClickListener {
            val intent = Intent(itemContext,ReaderDetailActivity::class.java)
            // The detail screen receives the whole DocumentInfo under key_document_info. The
            // tracking event records the current time and the document id.
            intent.putExtra("key_document_info",item as Serializable)
            itemContext.startActivity(intent)
            EventTracker.onEvent(R.string.home_file_info,System.currentTimeMillis(),"","${item.id}")
        }

        // Re-syncs on every bind, since a recycled row may still show another item's play state.
        itemView.documentItemPlay.setSelected(ReaderPlaybackHolder.getInstance().isPlaying(item.id))

        itemView.documentItemPlay.setOnClickListener {
            // If this item is playing, it is paused in place. Otherwise the reader opens with a
            // JSON JumpInfo built from the item and its currentReadId. The play event is tracked
            // in both cases.
            if (ReaderPlaybackHolder.getInstance().isPlaying(item.id)) {
                ReaderPlaybackHolder.getInstance().pause()
                itemView.documentItemPlay.isSelected = false
            } else {
                val intent = Intent(itemContext,ReaderActivity::class.java)
                intent.putExtra("key_jump_info",
                    JsonUtil.toJson(JumpInfo(item, item.currentReadId, false, true)))
                itemContext?.startActivity(intent)
            }
            EventTracker.onEvent(R.string.home_file_play)
        }

        itemView.documentItemDelete.setOnClickListener {
            // The selected flag blocks repeat taps from posting duplicate delete events. The
            // button view travels inside the event, along with the position and the item.
            if (!itemView.documentItemDelete.isSelected) {
                itemView.documentItemDelete.isSelected = true
                ActivityLifecycleHelper.post(DocumentDeleteEvent(1,position, item,itemView.documentItemDelete))
            }
        }

        // Only "pdf", "doc" and "excel" set a drawable; any other type leaves the image as it was.
        setItemIcon(item.fileType)
        // Both branches show fileName and the formatted createTime. Only a type other than 1
        // limits the title to one line.
        if (item.type == 1) {
            setItemIcon(item.fileType)
            itemView.documentItemTitle.text = item.fileName
            itemView.documentItemUpdateInfo.text = TimeFormatter.format(item.createTime)
        } else {
            itemView.documentItemTitle.maxLines = 1
            itemView.documentItemTitle.text = item.fileName

            itemView.documentItemUpdateInfo.text = TimeFormatter.format(item.createTime)
        }
    }

    private fun setItemIcon(s: String?) {
        when(s) {
            "pdf" -> itemView.documentItemImg.setImageDrawable(AppCompatResources.getDrawable(AppHolder.getApplication(),R.drawable.ic_pdf))
            "doc" -> itemView.documentItemImg.setImageDrawable(AppCompatResources.getDrawable(AppHolder.getApplication(),R.drawable.ic_doc))
            "excel" -> itemView.documentItemImg.setImageDrawable(AppCompatResources.getDrawable(AppHolder.getApplication(),R.drawable.ic_excel))
        }
    }
}
