package com.zenvivo.tellus.view.activity.call

import android.content.Context
import android.content.Intent
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.base.BaseActivity

/**
 * 手机号验证失败页 (shown by AppRouter.showPhoneVerifyFail when call forwarding is not verified).
 */
class PhoneVerifyFailUSActivity : BaseActivity() {

    companion object {
        /**
         * No FLAG_ACTIVITY_NEW_TASK is added, so pass an Activity. Starting from another context
         * throws.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PhoneVerifyFailUSActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_phone_verify_faied_us

    override fun initView() {
        setTitleRes(R.string.verify_failed_title)
    }
}
