/*
 * Opens ReaderShelfActivity from the given context when clicked, then records the home_total_file
 * statistics event.
 */
package com.zenvivo.accompany.module.main.viewholder

import android.content.Context
import android.content.Intent
import android.view.View

import com.evtanix.common.statistics.EventTracker
import com.zenvivo.accompany.module.reader.ReaderShelfActivity
import com.zenvivo.tellus.R

internal class ShelfClickListener(private val context: Context?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(context, ReaderShelfActivity::class.java)
        context?.startActivity(intent)
        // The event is logged after the start call, once per click.
        EventTracker.onEvent(R.string.home_total_file)
    }
}
