/*
 * Opens LocalFileActivity with FILE_TYPE set to 2 when clicked, then records the home_upload_file
 * statistics event.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import android.content.Intent
import android.view.View

import com.evtanix.common.statistics.EventTracker
import com.zenvivo.accompany.module.folder.local.LocalFileActivity
import com.zenvivo.tellus.R

internal class UploadClickListener(private val context: Context?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(context, LocalFileActivity::class.java).apply {
            putExtra("FILE_TYPE", 2)
        }
        context?.startActivity(intent)
        // VHMainDocumentTitle attaches this listener to the add icon of its upload header.
        EventTracker.onEvent(R.string.home_upload_file)
    }
}
