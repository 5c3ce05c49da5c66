package com.zenvivo.accompany.module.webview

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.evtanix.common.AppHolder
import com.evtanix.common.frame.SimpleActivity
import com.zenvivo.accompany.module.assistant.fragment.AssistantFragment

/**
 * 网页页面：内容片段显示 CONTENT_URL，标题取 TITLE_NAME。子类可换片段（createFragment）和标题（getTitleText）。
 */
open class CommonWebViewActivity : SimpleActivity() {

    companion object {
        /**
         * 从非 Activity 的 context 打开时要传 newTask = true。context 为 null 时不打开。
         */
        fun start(context: Context?, url: String, title: String = "", newTask: Boolean = false) {
            // The intent is built with the application context. With a null context it is still
            // built, but nothing starts.
            val intent = Intent(AppHolder.getApplication(), CommonWebViewActivity::class.java)
            if (newTask) {
                // Required when context is not an Activity; without it, starting can throw.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("CONTENT_URL", url)
            intent.putExtra("TITLE_NAME", title)
            context?.startActivity(intent)
        }
    }

    override fun getContentFragment(): Fragment = createFragment()

    open fun createFragment(): Fragment = AssistantFragment()

    override fun getPageTitle(): String = getTitleText()

    /**
     * An empty title when the extra is missing.
     */
    open fun getTitleText(): String = intent.getStringExtra("TITLE_NAME") ?: ""
}
