/*
 * Developer screen whose buttons open the local file screen and a fixed web page, switch the saved
 * environment, turn logging on or off, and show or hide DoraemonKit. Only the logging button keeps
 * state, in preferences.
 */
package com.zenvivo.accompany.module.dev

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evtanix.common.frame.BaseActivity
import com.zenvivo.fininfo.utils.LogUtils as LogUtil
import storage.SpHelper as SpUtils
import com.zenvivo.accompany.module.folder.local.LocalFileActivity
import com.zenvivo.accompany.module.webview.CommonWebViewActivity
import com.zenvivo.tellus.R
import kotlinx.android.synthetic.main.activity_dev_tools.*

class DevToolsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev_tools)
        initButtons()
    }

    private fun initButtons() {
        btnGo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mIntent = Intent(this@DevToolsActivity, LocalFileActivity::class.java)
                mIntent.putExtra("FILE_TYPE",2)
                startActivity(mIntent)
            }

        })
        btnWeb.setOnClickListener {
            CommonWebViewActivity.start(this@DevToolsActivity, "http://test.example:8086/info/client/callDetail?userId=\"10000000\"&sessionId=\"00000000-0000-0000-0000-000000000000\"")
        }
        btnTest.setOnClickListener(DebugEnvListener)
        btnRelease.setOnClickListener(ReleaseEnvListener)
        // The first label follows the saved log flag, which is off if it was never set.
        val log: Boolean = SpUtils.getBoolean("SP_NAME_CONFIG", "SP_KEY_LOG", false)
        updateLogButton(log)
        btnLog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The flag is read again on each click, so every click flips the current saved
                // value; preferences, LogUtil and the label get the same new value.
                val log: Boolean = SpUtils.getBoolean("SP_NAME_CONFIG", "SP_KEY_LOG", false)
                SpUtils.putBoolean("SP_NAME_CONFIG", "SP_KEY_LOG", !log)
                LogUtil.init(!log)
                updateLogButton(!log)
            }
        })
        openDoraemonKit.setOnClickListener(DoraemonOpenListener)
        closeDoraemonKit.setOnClickListener(DoraemonCloseListener)
    }

    // Changes only the button text; the flag itself lives in preferences.
    private fun updateLogButton(enable: Boolean) {
        if(enable) btnLog.setText("当前日志开启") else btnLog.setText("当前日志关闭")
    }

}
