package com.zenvivo.tellus.view.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.api2.ActionCallback
import app.api2.AssistantApi
import app.util.ToastUtils
import cache.AppContext
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseActivity
import org.json.JSONObject

/**
 * 登录页: the phone number, with its area code, to which the server sends the SMS code; the code
 * is entered on HcLoginInputCodeActivity. The number and area code are kept in AppContext, where
 * the login requests read them.
 */
class HcLoginActivity : BaseActivity() {

    companion object {
        /** The app's region while no other is chosen ("US" counts as supported before the codes load). */
        private const val DEFAULT_AREA_CODE = "+1"
        private const val DEFAULT_COUNTRY = "US"

        fun start(context: Context) {
            val starter = Intent(context, HcLoginActivity::class.java)
            // Outside an Activity there is no task to join, and startActivity throws without
            // NEW_TASK.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

    override fun getLayoutId() = R.layout.activity_login_local

    override fun initView() {
        setTitleRes(R.string.login_title)
        // Only an unset code gets the default, so a region chosen earlier is kept when the page
        // reopens. The country is set with it so the pair matches.
        if (AppContext.phoneCode.isNullOrEmpty()) {
            AppContext.phoneCode = DEFAULT_AREA_CODE
            AppContext.countryCode = DEFAULT_COUNTRY
        }
        findViewById<TextView>(R.id.tv_area_code).text = AppContext.phoneCode
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener { sendCode() }
    }

    private fun sendCode() {
        val phone = findViewById<EditText>(R.id.et_phone).text?.toString()?.trim()
        if (phone.isNullOrEmpty()) {
            ToastUtils.show(R.string.login_phone_empty)
            return
        }
        // This is stored before the request because sendSmsCaptcha takes no number and reads the
        // cached one.
        AppContext.cachedPhone = phone
        showLoading(true)
        AssistantApi.sendSmsCaptcha(object : ActionCallback {
            override fun onStart() {
            }

            override fun onSuccess(message: String?, data: JSONObject?) {
                // Loading is cleared on both paths. The code page opens only after the server
                // accepted the send.
                showLoading(false)
                HcLoginInputCodeActivity.start(this@HcLoginActivity)
            }

            override fun onFailure(code: Int, message: String?) {
                showLoading(false)
                ToastUtils.showText(message)
            }
        })
    }
}
