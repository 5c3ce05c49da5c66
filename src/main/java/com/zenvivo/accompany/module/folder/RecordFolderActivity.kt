/*
 * Hosts a RecordFragment and adds two toolbar actions: a text action that logs an event and opens
 * LocalFileActivity, and a search icon that logs an event and shows a SearchDialog. The fragment
 * made in getContentFragment is kept in a field, so closing the search dialog can clear the
 * fragment's search.
 */
package com.zenvivo.accompany.module.folder

import androidx.fragment.app.Fragment
import android.view.View
import com.evtanix.common.frame.SimpleActivity
import com.evtanix.common.statistics.EventTracker
import com.zenvivo.accompany.module.folder.dialog.SearchDialog
import com.zenvivo.accompany.module.folder.local.LocalFileActivity
import com.zenvivo.tellus.R

class RecordFolderActivity : SimpleActivity() {
    private class SearchClickListener(private val activity: RecordFolderActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventTracker.onEvent(R.string.record_search, activity.openTime)
            val dialog = SearchDialog()
            dialog.show(activity.supportFragmentManager, "")
            // The dismiss callback reads the saved fragment through a safe call, so nothing is
            // cleared if getContentFragment has not yet created it.
            dialog.setOnDismiss {
                activity.recordFragment?.clearSearch()
            }
        }
    }

    private var recordFragment: RecordFragment? = null

    override fun getContentFragment(): Fragment {
        recordFragment = RecordFragment()
        return recordFragment!!
    }

    override fun getPageTitle() = "文件"

    override fun init() {
        super.init()
        setRightOneText("导入音频") {
            EventTracker.onEvent(R.string.record_upload_button, openTime)
            launchActivity(LocalFileActivity::class.java)
        }
        setRightOneTextColor(resources.getColor(com.evtanix.common.R.color.c_292A2A))
        setRightTwoImage(R.drawable.ic_search, SearchClickListener(this))
    }
}
