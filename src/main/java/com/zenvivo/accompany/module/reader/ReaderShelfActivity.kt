/*
 * Shelf screen that hosts ReaderShelfFragment and uses the action bar's right text as a toggle
 * between an upload action and a cancel action. Each ReaderEvent with action 3, delivered on the
 * main thread, flips the label. While it reads upload_file it becomes cancel, which posts
 * ReaderEvent(4); otherwise it returns to upload. Upload opens LocalFileActivity with FILE_TYPE 2
 * and records a tracking event.
 */
package com.zenvivo.accompany.module.reader

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import com.evtanix.common.statistics.EventTracker
import com.evtanix.common.frame.SimpleActivity
import com.evtanix.common.utils.ActivityLifecycleHelper
import com.zenvivo.accompany.module.folder.local.LocalFileActivity
import com.zenvivo.accompany.module.reader.fragment.ReaderShelfFragment
import com.zenvivo.accompany.module.reader.model.data.ReaderEvent
import com.zenvivo.tellus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Intent

class ReaderShelfActivity : SimpleActivity() {
    private var rightActionText: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toggle compares this view's text, so if the view is not found the comparison is
        // never true and every action-3 event shows upload again.
        rightActionText = findViewById(R.id.actionBarRightOneText)
        showUploadAction()
    }

    override fun getContentFragment(): Fragment = ReaderShelfFragment()

    override fun getPageTitle(): String = resources.getString(R.string.file)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribIconChange(event: ReaderEvent) {
        when (event.action) {
            // Actions other than 3 are ignored.
            3 -> {
                if (rightActionText?.text == getString(R.string.upload_file)) {
                    val cancel = resources.getString(R.string.cancel)
                    setRightOneText(cancel, CancelUploadClickListener)
                } else {
                    showUploadAction()
                }
            }
        }
    }

    private fun showUploadAction() {
        // “上传”按钮
        val upload = getString(R.string.upload_file)
        setRightOneText(upload, object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@ReaderShelfActivity, LocalFileActivity::class.java)
                intent.putExtra("FILE_TYPE", 2)
                startActivity(intent)
                EventTracker.onEvent(R.string.file_list_upload)
            }
        })
    }

    /**
     * Holds no state, so one shared instance serves every switch to cancel.
     */
    private object CancelUploadClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityLifecycleHelper.post(ReaderEvent(4))
        }
    }
}
