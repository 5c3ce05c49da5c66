/*
 * Entry screen that prepares the splash ad SDK, hides the action bar and makes the status bar
 * transparent. It then sends the user to login or to the main screen, depending on whether stored
 * user info exists, and finishes itself either way. When the activity is only brought to the front
 * of an existing task, it finishes at once instead.
 */
package com.zenvivo.accompany

import android.content.Intent
import android.os.Bundle
import com.evtanix.common.AppHolder
import com.evtanix.common.frame.CommonActionBarActivity
import com.zenvivo.accompany.module.main.MainActivity
import com.zenvivo.accompany.module.mine.UserManager
import com.zenvivo.accompany.module.mine.login.LoginActivity
import com.splash.ad.SplashAd
import com.splash.ad.core.callback.AdCallbacks

class SplashActivity : CommonActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initSplashAd()

        supportActionBar?.hide()
        setStatusBarTransparent()

        // 判断 Activity 打开方式是否属于从创建，如果不是，直接 finish
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        navigateToNext()
    }

    private fun initSplashAd() {
        SplashAd.init(AppHolder.getApplication())
        SplashAd.hide()
        SplashAd.setListener(SplashAdListener)
    }

    private object SplashAdListener: AdCallbacks.Listener {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled: a single denied result (-1) closes the splash, and
        // navigation continues only when every result is granted.
        if (requestCode == 1) {
            for (grantResult in grantResults) {
                if (grantResult == -1) {
                    finish()
                    return
                }
            }
            navigateToNext()
        }
    }

    private fun navigateToNext() {
        if (UserManager.UserSession.getInstance().getUserInfo() == null) {
            launchActivity(LoginActivity::class.java)
        } else {
            launchActivity(MainActivity::class.java)
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }
}
