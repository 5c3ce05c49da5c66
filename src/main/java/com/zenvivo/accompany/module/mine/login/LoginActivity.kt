/*
 * Hosts the login screens as fragments inside one container, and caches each instance under an
 * integer key so that switching back reuses the same object. getContentFragment supplies key 0 as
 * the starting screen and records it as currentFragment. switchFragment relies on that value to
 * hide the old screen before it adds or shows the new one. On creation the activity stops reader
 * playback, hides the action bar and pads the container below the status bar.
 */
package com.zenvivo.accompany.module.mine.login

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.FrameLayout
import com.evtanix.common.frame.ActivityStack as AppManager
import com.evtanix.common.frame.SimpleActivity
import com.evtanix.common.utils.DensityUtils
import com.evtanix.common.utils.KeyboardUtils
import com.zenvivo.accompany.module.mine.login.fragment.CodeLoginFragment
import com.zenvivo.accompany.module.mine.login.fragment.LoginFragment
import com.zenvivo.accompany.module.mine.login.fragment.PasswordLoginFragment
import com.zenvivo.accompany.module.reader.model.ReaderPlaybackHolder
import com.zenvivo.fininfo.R
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : SimpleActivity() {

    // Keyed by getFragment's what value: 0 is LoginFragment, 1 is PasswordLoginFragment and 2 is
    // CodeLoginFragment. Entries are never removed, so each later request returns the same
    // instance.
    private val fragmentCache = HashMap<Int,Fragment>()
    // Null until getContentFragment runs; the !! in switchFragment throws if a switch happens
    // before then.
    private var currentFragment: Fragment? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Playback is stopped before super.onCreate builds the login content, and the empty
        // callback ignores completion.
        ReaderPlaybackHolder.getInstance().stop { }
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setStatusBarTransparent()
        // Top padding equals the status bar height, so content does not sit under the transparent
        // status bar set just above.
        findViewById<FrameLayout>(R.id.flFragmentContainer).setPadding(0, DensityUtils.getStatusBarHeight(),0,0)
        // swap the background while the soft keyboard is shown
        KeyboardUtils.registerKeyboardListener(this, object : KeyboardUtils.OnKeyboardChangeListener{
            override fun onKeyboardShow(keyboardHeight: Int) {
                ivBg.setImageResource(R.drawable.icon_login_bg_input)
            }

            override fun onKeyboardHide(keyboardHeight: Int) {
                ivBg.setImageResource(R.drawable.icon_login_bg)
            }

        })
    }

    override fun getContentFragment(): Fragment? {
        currentFragment = getFragment(0)
        return currentFragment!!
    }

    // The current fragment is hidden in both branches. The target is added only the first time,
    // because adding an already-added fragment throws.
    fun switchFragment(targetFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!targetFragment.isAdded) {
            transaction.hide(currentFragment!!).add(R.id.flFragmentContainer, targetFragment).commit()
        } else {
            transaction.hide(currentFragment!!).show(targetFragment).commit()
        }
        currentFragment = targetFragment
    }

    // Builds an instance only for 0, 1 or 2; any other value stores nothing and returns null.
    fun getFragment(what: Int): Fragment? {
        if (fragmentCache.containsKey(what)) {
            return fragmentCache[what]
        }
        when (what) {
            0 -> fragmentCache[what]= LoginFragment()
            1 -> fragmentCache[what]=PasswordLoginFragment()
            2 -> fragmentCache[what]= CodeLoginFragment()
        }
        return fragmentCache[what]
    }

    override fun getLayoutId()=R.layout.activity_login

    override fun getPageTitle()=""

    // Runs the default back handling first, then notifies the shared activity stack.
    override fun onBackPressed() {
        super.onBackPressed()
        AppManager.onBackPressed()
    }
}
