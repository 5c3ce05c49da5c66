package com.zenvivo.tellus.view.fragment.mine

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.DialogFragment
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.WebActivity
import com.zenvivo.tellus.view.activity.mine.RevokePermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StandInServer
import testing.settle
import testing.tap
import testing.texts
import testing.waitFor
import testing.webView

/**
 * The "Me" tab rows that take their own paths, for a logged-in user against the server stand-in:
 * the smart card's web page and its one-time badge, sharing the app through the share dialog, and
 * the revoke-permissions guide.
 */
@RunWith(RobolectricTestRunner::class)
class MineRowsTest {

    @get:Rule
    val standIn = StandInServer()

    private lateinit var main: NativeMainActivity

    @Before
    fun logIn() {
        standIn.logIn()
        // Every test here starts on the Me tab of a fresh main screen.
        main = openMeTab()
    }

    @Test
    fun smartCardOpensItsGuidePageAndItsBadgeGoesForGood() {
        assertTrue(main.findViewById<View>(R.id.smart_card_tips).isShown)
        main.findViewById<View>(R.id.smart_card).performClick()
        val page = Robolectric.buildActivity(WebActivity::class.java, waitFor { shadowOf(main).nextStartedActivity })
            .setup().get()
        settle()
        // The guide page URL is the server's base URL plus the card_share/guide path.
        assertEquals(standIn.server.baseUrl() + "/callout-lite/app/card_share/guide",
            shadowOf(webView(page.window.decorView)!!).lastLoadedUrl)

        assertTrue(texts(main.window.decorView).contains("Smart card"))
        assertFalse(main.findViewById<View>(R.id.smart_card_tips).isShown)
        // A new main screen hides the badge too, so its state is stored and not only held by the
        // view.
        assertFalse(openMeTab().findViewById<View>(R.id.smart_card_tips).isShown)
    }

    @Test
    fun shareWithFriendsHandsTheAppLinkToTheChosenChannel() {
        val dialog = openShareDialog()
        assertTrue(texts(dialog.dialog!!.window!!.decorView).containsAll(listOf("WeChat", "QQ", "Share")))
        dialog.dialog!!.findViewById<View>(R.id.wechat_session_share).performClick()
        settle()
        // Robolectric has no WeChat installed, so the tap ends in the app's toast instead of a
        // share.
        assertEquals("未安装该应用，请安装后重试", ShadowToast.getTextOfLatestToast())

        openShareDialog().dialog!!.findViewById<View>(R.id.more_share).performClick()
        settle()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent under EXTRA_INTENT, and its subject and text are
        // checked there.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The count is 0 because this user has had no call answered.
        assertEquals("My assistant answered 0 calls", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("My assistant answered 0 calls\n" + standIn.server.baseUrl() + "/callout-lite/zh/app/app_share",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun revokePermissionsLeadsToTheAppsSystemSettings() {
        main.findViewById<View>(R.id.cl_revoke_permission).performClick()
        val guide = Robolectric.buildActivity(RevokePermissionActivity::class.java,
            waitFor { shadowOf(main).nextStartedActivity }).setup().get()
        settle()
        assertTrue(texts(guide.window.decorView).contains("Revoke permissions"))
        guide.findViewById<View>(R.id.tv_revoke_permission).performClick()

        // The settings screen is started through the application, so its intent is queued on the
        // application's shadow, not the guide's.
        val settings = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.zenvivo.tellus", settings.data.toString())
    }

    private fun openMeTab(): NativeMainActivity {
        val activity = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        tap(activity.window.decorView, "Me")
        settle()
        return activity
    }

    private fun openShareDialog(): DialogFragment {
        main.findViewById<View>(R.id.mine_share_tips).performClick()
        // The cast to a nullable type keeps waitFor polling until the dialog fragment has been
        // added.
        return waitFor { main.supportFragmentManager.findFragmentByTag("ShareDialog") as DialogFragment? }
    }
}
