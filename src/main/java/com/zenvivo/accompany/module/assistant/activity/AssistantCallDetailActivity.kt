/*
 * Shows a detail screen that hosts an AssistantCallDetailFragment under a fixed title. The start
 * helper sends the URL and title as the intent extras CONTENT_URL and TITLE_NAME.
 */
package com.zenvivo.accompany.module.assistant.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.evtanix.common.AppHolder
import com.evtanix.common.frame.SimpleActivity
import com.zenvivo.accompany.module.assistant.fragment.AssistantCallDetailFragment

class AssistantCallDetailActivity : SimpleActivity() {
    companion object Launcher {
        fun start(context: Context?, url: String, title: String = "", newTask: Boolean = false) {
            val intent = Intent(AppHolder.getApplication(), AssistantCallDetailActivity::class.java)
            // Pass newTask = true when the context is not an Activity, because Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra("CONTENT_URL", url)
            intent.putExtra("TITLE_NAME", title)

            // A null context skips the launch without error.
            context?.startActivity(intent)
        }
    }

    override fun getContentFragment(): Fragment = AssistantCallDetailFragment()

    override fun getPageTitle(): String = "详情"
}
