package com.zenvivo.tellus.update

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import app.config2.UpdateChecker
import app.util2.AppHelper
import app.util2.DeviceUtils
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.splash.SplashActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import testing.StandInServer
import testing.settle
import testing.texts
import testing.waitFor
import java.io.File
import java.time.Duration

/**
 * The update check at start against a release the server stand-in keeps: the main screen offers
 * it, and confirming fetches its APK through UpdateService and opens the installer.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateServiceTest {

    @get:Rule
    val standIn = StandInServer()

    private val app = RuntimeEnvironment.getApplication()
    private var main: ActivityController<NativeMainActivity>? = null

    @Before
    fun logIn() {
        // Privacy is accepted (1), so the splash goes on to the update check without the consent
        // step.
        AppHelper.setPrivacyStatus(1)
        standIn.logIn()
    }

    @After
    fun close() {
        main?.close()
    }

    @Test
    fun keptReleaseIsOfferedAndItsApkReachesTheInstaller() {
        // 20000 bytes counting 0 to 250 over and over, so a cut-short or reordered copy fails the
        // byte check.
        val apk = ByteArray(20000) { (it % 251).toByte() }
        // false: the release is offered, not forced.
        standIn.server.release("5.8.0", "Answers faster", false, apk)
        val main = startToMainScreen()
        val dialog = waitFor { offer(main) }
        assertTrue("Answers faster" in texts(dialog.requireDialog().window!!.decorView))

        // Granted ahead of time, so tapping grant in the requester lets the download start at
        // once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        dialog.requireDialog().findViewById<View>(R.id.common_positiveButton).performClick()
        val storage = waitFor { main.supportFragmentManager.findFragmentByTag("PermissionRequester") as DialogFragment? }
        storage.requireView().findViewById<View>(R.id.choose_grant).performClick()
        val service = waitFor { shadowOf(app).nextStartedService }
        assertEquals(UpdateService::class.java.name, service.component?.className)
        // Robolectric only records that a service was started; here it is built and run by hand.
        Robolectric.buildService(UpdateService::class.java, service).create().startCommand(0, 1)
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        // The APK lands in the app's external Downloads folder with its bytes unchanged.
        val saved = File(DeviceUtils.getApkDownloadPath("hicall"))
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saved.parentFile)
        assertArrayEquals(apk, saved.readBytes())
    }

    @Test
    fun anOfferedReleaseComesBackOnlyWhenForced() {
        standIn.server.release("5.8.0", "Answers faster", false, ByteArray(10))
        waitFor { offer(startToMainScreen()) }
        // An unforced release that was already offered is not offered again at the next start;
        // settle lets any late check finish first.
        assertNull(offer(startToMainScreen().also { settle() }))

        // The same version kept again, now forced, is offered once more with its own text.
        standIn.server.release("5.8.0", "Must install", true, ByteArray(10))
        val forced = waitFor { offer(startToMainScreen()) }
        assertTrue("Must install" in texts(forced.requireDialog().window!!.decorView))
    }

    /**
     * The launcher with privacy accepted, as after the app was closed: it checks for an update and
     * goes on to the main screen.
     */
    private fun startToMainScreen(): NativeMainActivity {
        // Closes the previous main screen, so each call starts afresh.
        main?.close()
        // Cleared so the wait below sees only this start's check result.
        UpdateChecker.updateData = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Runs the splash's timers for 1.5 s, far enough for it to move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = waitFor { shadowOf(splash.get()).nextStartedActivity }
        splash.close()
        waitFor { UpdateChecker.updateData }
        // The main screen is built from the intent the splash started, extras included.
        main = Robolectric.buildActivity(NativeMainActivity::class.java, next).setup()
        return main!!.get()
    }

    private fun offer(main: NativeMainActivity) =
        main.supportFragmentManager.findFragmentByTag("ConfirmCallDialog") as DialogFragment?
}
