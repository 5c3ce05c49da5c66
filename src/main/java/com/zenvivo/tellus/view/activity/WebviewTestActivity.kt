/*
 * Test screen for opening any address in a web page. Two buttons show base addresses from
 * BaseUrlProvider and copy them into the input field. Go reads the field and two switches, turns
 * them into a display type, and hands the URL to AppRouter with an empty title.
 */
package com.zenvivo.tellus.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import app.api2.BaseUrlProvider
import app.util2.AppRouter
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import android.view.View
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseActivity

class WebviewTestActivity : BaseActivity() {

    private var inputField: AppCompatEditText? = null
    private var showAppBarSwitch: SwitchCompat? = null
    private var showStatusBarSwitch: SwitchCompat? = null

    companion object Launcher {
        fun start(context: Context?) {
            if (context == null) return
            context.startActivity(Intent(context, WebviewTestActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_webview_test

    override fun initView() {
        setTitleRes(R.string.config_title)
        inputField = findViewById(R.id.input)
        showAppBarSwitch = findViewById(R.id.isShowAppBar)
        showStatusBarSwitch = findViewById(R.id.isShowStatusBar)
        findViewById<AppCompatButton>(R.id.address1)?.apply {
            text = BaseUrlProvider.address1()
            // Copies the button's own label, so the field gets exactly the address shown.
            setOnClickListener { inputField?.text = Editable.Factory.getInstance().newEditable(text) }
        }
        findViewById<AppCompatButton>(R.id.address2)?.apply {
            text = BaseUrlProvider.address2()
            setOnClickListener { inputField?.text = Editable.Factory.getInstance().newEditable(text) }
        }
        findViewById<View>(R.id.go)?.setOnClickListener {
            val url = inputField?.text
            // Empty or whitespace-only input is ignored.
            if (url.isNullOrBlank()) return@setOnClickListener
            var displayType = 0
            // With the app bar switch on, type 0 is used whatever the status bar switch says. With
            // it off, status bar on gives 1 and off gives 2, so both switches off gives 2.
            if (showAppBarSwitch?.isChecked == false) {
                displayType = if (showStatusBarSwitch?.isChecked == true) 1 else 2
            }
            AppRouter.openWebPage(this, url.toString(), "", displayType)
        }
    }

    override fun initData() {}
}
