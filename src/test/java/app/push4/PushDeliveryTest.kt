package app.push4

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import cn.jpush.android.service.JPushMessageReceiver
import cache.AppContext
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import com.zenvivo.pushlibrary.view.PermissionActivity
import com.zenvivo.tellus.view.activity.dialogue.DialogueDetailActivity
import com.zenvivo.tellus.view.activity.splash.SplashActivity
import com.zenvivo.voicebox.pushlibrary.push.dto.PushMessage
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import testing.StandInServer
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PushDeliveryTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun logInToPush() {
        NotificationPermissionUtil.initPush("ths-1", false)
    }

    @Test
    fun aMessageToTheReceiverPostsANotificationWhoseClickOpensItsPage() {
        val message = MiPushMessage()
        message.content = """{"APPID":"m1","TITLE":"Tellus","DESC":"A call was answered",""" +
            """"APPMSG":{"M":{"route":"hicall://DialogueDetail?extraData=%7B%22sessionCode%22%3A%22s1%22%7D"}}}"""
        app.sendBroadcast(Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.KEY_MESSAGE, message))
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("A call was answered", shadowOf(notification).contentText)
        val click = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, click.component?.className)

        // The screen that the click leads to hands the intent on as NativeMainActivity does.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        NotificationPermissionUtil.handlePushExtras(click, screen)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(DialogueDetailActivity::class.java.name, opened.component?.className)
        assertEquals("s1", opened.getStringExtra("extra_detail_session_code"))
    }

    @Test
    fun twoMessagesShowTwoNotifications() {
        for (text in listOf("First call", "Second call")) {
            val message = MiPushMessage()
            message.content = """{"APPID":"$text","TITLE":"Tellus","DESC":"$text","APPMSG":{}}"""
            app.sendBroadcast(Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).putExtra(PushMessageReceiver.KEY_MESSAGE, message))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        }
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("First call", "Second call"), shown.map { shadowOf(it).contentText.toString() }.sorted())
    }

    @Test
    fun aTappedNotificationWithBrokenExtrasOpensTheAppWithoutAPage() {
        app.sendBroadcast(
            Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_MSG_ID, "m2")
                .putExtra(JPushMessageReceiver.EXTRA_EXTRA, "{route:")
        )
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component?.className)
        val message = started.getSerializableExtra("HC_PUSH_INFO_MODEL") as PushMessage
        assertEquals("m2", message.id)
        assertEquals("", message.route)
    }

    @Test
    fun registeringWithoutThePhonePermissionAsksForItAndRegistersOnceGranted() {
        standIn.logIn() // the login binds push a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val asked = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(PermissionActivity::class.java.name, asked.component?.className)

        val screen = Robolectric.buildActivity(PermissionActivity::class.java, asked).setup().get()
        val phone = Manifest.permission.READ_PHONE_STATE
        assertEquals(listOf(phone), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(phone)
        shadowOf(app).clearNextStartedActivities()
        screen.onRequestPermissionsResult(1, arrayOf(phone), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theChannelTokenIsRegisteredWithThePushServiceForTheUser() {
        System.setProperty("tellus.pushServer", standIn.server.baseUrl())
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        standIn.logIn()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Xiaomi's answer to the registration, with the channel's token, given until the app has registered
        val registered = Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
            .putExtra(PushMessageReceiver.KEY_MESSAGE, MiPushCommandMessage("register", listOf("mi-reg-1"), 0))
        val kept = waitFor { app.sendBroadcast(registered); standIn.server.pushRegistration(AppContext.getThsId()) }
        System.clearProperty("tellus.pushServer")
        assertEquals(mapOf("devicetoken" to "mi-reg-1", "device" to "xiaomi"), kept)
    }

    companion object {
        /** A Xiaomi device from the app's start, when the app picks its push channel (Xiaomi's). */
        @BeforeClass
        @JvmStatic
        fun onAXiaomiDevice() = ShadowBuild.setBrand("Xiaomi")
    }
}
