/*
 * Renders a LocalFileInfo as a full-width row 73dp tall. The row shows an icon chosen by fileType,
 * the file name, and a line that joins the modification date with the formatted file size. Views
 * are looked up by id on each bind, and rows given any other data type are left as they were.
 */
package com.zenvivo.accompany.module.folder.local.viewholder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderLayout
import com.evtanix.common.utils.DateFormatHelper
import com.evtanix.common.utils.DensityUtils
import com.evtanix.common.utils.FileUtil
import com.zenvivo.accompany.module.folder.local.bean.LocalFileInfo
import com.zenvivo.tellus.R
import java.util.Date

@ViewHolderLayout(layoutId = R.layout.vh_local_file_item)
class VHLocalFileItem(itemView: View) : BaseViewHolder(itemView) {

    init {
        itemView.run {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(73f)
            )
        }

    }

    override fun bindData(position: Int, data: Any?, context: Context?) {
        when (data) {
            is LocalFileInfo -> {
                // fileType values 1 to 4 each pick an icon; any other value maps to -1, which
                // means no icon change.
                val iconRes = when (data.fileType) {
                    1 -> R.drawable.icon_book_red
                    2 -> R.drawable.icon_book_green
                    3 -> R.drawable.icon_book_blue
                    4 -> R.drawable.icon_audio
                    else -> -1
                }
                // With an unknown type the ImageView is not reset, so a recycled row keeps the
                // icon it showed last, or the layout's default.
                if (iconRes != -1) {
                    val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
                    ivIcon.setImageResource(iconRes)
                }

                val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
                // A null fileName falls back to an empty string.
                tvTitle.text = data.fileName ?: ""

                val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)
                // modifiedTime is treated as seconds and multiplied by 1000 for Date's
                // milliseconds, e.g. 1700000000 becomes 1700000000000.
                val modifyDate =
                    DateFormatHelper.formatDate(Date(data.modifiedTime * 1000), "yyyy/MM/dd")
                // A fixed run of spaces pads the date from the size text that
                // FileUtil.formatFileSize builds.
                tvDesc.text = modifyDate + "       " + FileUtil.formatFileSize(data.size)
            }
        }

    }
}
