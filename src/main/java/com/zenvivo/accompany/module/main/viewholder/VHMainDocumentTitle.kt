/*
 * Binds the section header of the document list, switching one layout between a recent-reading
 * header and an upload header. A DocumentInfo of type 1 gives the reading header with its last
 * read time. The value 2, or a DocumentInfo of type 2, gives the upload header, whose add and
 * view-all icons are wired to UploadClickListener and ShelfClickListener. Because holders are
 * reused, each mode sets the visibility of the read time and both icons, the icon listeners, and
 * the title.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.view.View

import com.evtanix.common.AppHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.utils.TimeFormatter
import com.evtanix.common.widget.TextIconView
import com.zenvivo.accompany.module.reader.model.data.DocumentInfo
import com.zenvivo.tellus.R

@ViewHolderLayout(layoutId = R.layout.document_item_title_layout)
class VHMainDocumentTitle(itemView: View) : BaseViewHolder(itemView) {
    override fun bindData(position: Int, data: Any?, context: Context?) {
        when {
            // A DocumentInfo whose type is neither 1 nor 2 matches here but changes nothing,
            // leaving whatever the reused view last showed; other data that is not 2 matches no
            // branch.
            data is DocumentInfo && data.type != 2 -> {
                if (data.type == 1) {
                    itemView.findViewById<AppCompatImageView>(com.zenvivo.fininfo.R.id.documentItemTileAdd).visibility =
                        View.GONE
                    itemView.findViewById<TextIconView>(com.zenvivo.fininfo.R.id.documentItemTileAll).visibility =
                        View.GONE
                    // Clearing the listeners stops a reused upload header from opening the upload
                    // or shelf screens while it shows the reading header.
                    itemView.findViewById<AppCompatImageView>(com.zenvivo.fininfo.R.id.documentItemTileAdd)
                        .setOnClickListener(null)
                    itemView.findViewById<TextIconView>(com.zenvivo.fininfo.R.id.documentItemTileAll)
                        .setOnClickListener(null)

                    // The read time is made visible here because the upload branch hides it.
                    itemView.findViewById<AppCompatTextView>(com.zenvivo.fininfo.R.id.documentItemTitleReadTime).visibility =
                        View.VISIBLE
                    itemView.findViewById<AppCompatTextView>(com.zenvivo.fininfo.R.id.documentItemTitleReadTime).text =
                        TimeFormatter.format(data.lastReadTime)
                    // Title text is loaded from string resources through the application, not
                    // through the context passed to bindData.
                    itemView.findViewById<AppCompatTextView>(com.zenvivo.fininfo.R.id.documentItemTitleText).text =
                        AppHolder.application.getText(R.string.reading_recent)
                }
            }
            // This branch runs when data equals 2 or is a document info of type 2. It is the upload
            // header and reverses every change made by the type 1 branch.
            data == 2 || (data is DocumentInfo && data.type == 2) -> {
                itemView.findViewById<AppCompatTextView>(com.zenvivo.fininfo.R.id.documentItemTitleReadTime).visibility =
                    View.GONE
                itemView.findViewById<AppCompatImageView>(com.zenvivo.fininfo.R.id.documentItemTileAdd).visibility =
                    View.VISIBLE
                itemView.findViewById<TextIconView>(com.zenvivo.fininfo.R.id.documentItemTileAll).visibility =
                    View.VISIBLE
                // New listeners are built on every bind with that bind's context, replacing any
                // set earlier.
                itemView.findViewById<AppCompatImageView>(com.zenvivo.fininfo.R.id.documentItemTileAdd)
                    .setOnClickListener(UploadClickListener(context))
                itemView.findViewById<TextIconView>(com.zenvivo.fininfo.R.id.documentItemTileAll)
                    .setOnClickListener(ShelfClickListener(context))
                itemView.findViewById<AppCompatTextView>(com.zenvivo.fininfo.R.id.documentItemTitleText).text =
                    AppHolder.application.getText(R.string.upload_recent)
            }
        }
    }
}
