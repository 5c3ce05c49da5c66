package com.zenvivo.event_capture_api.provider

import android.view.View
import app.config.SdkConfig
import cache.AppContext
import cbas.data.CbasManager
import com.zenvivo.tellus.R
import com.zenvivo.tellus.view.activity.NativeMainActivity
import com.zenvivo.tellus.view.activity.splash.SplashActivity
import event.LogEvent
import eventtype.EventAction
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testing.StandInServer
import testing.tap

@RunWith(RobolectricTestRunner::class)
class HxCbasAgentProviderTest {

    @get:Rule
    val standIn = StandInServer()

    /**
     * Polls every 100 ms and returns false instead of failing, so callers assert on the result.
     */
    private fun waitFor(millis: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            Thread.sleep(100)
        }
        // One last check after the deadline, so a success that comes just late still counts.
        return condition()
    }

    @Test
    fun trackedEventsAreStoredUploadedAndThenDroppedOnTheDevice() {
        val server = standIn.server
        // Database reads go through this one separate thread, never the test thread.
        val db = Executors.newSingleThreadExecutor()
        try {
            // init returns the type the events are filed under; it is used both for logging and
            // for querying.
            val type = HxCbasAgentProvider.init(
                SdkConfig.Builder()
                    .setApplication(RuntimeEnvironment.getApplication())
                    .setBaseUrl(server.baseUrl())
                    .setAppKey("tellus-test")
                    .build()
            )
            HxCbasAgentProvider.doEvent(LogEvent(type, "mine_page_click", EventAction.CLICK, mapOf("from" to "mine"), false))
            HxCbasAgentProvider.doEvent(LogEvent(type, "main_page_show", EventAction.SHOW, mapOf(), false))
            // Counts the stored rows of this type up to now, at most 20.
            val stored = { db.submit<Int> { CbasManager.databaseManager.queryDataByTimeRange(System.currentTimeMillis(), type, 20).size }.get() }
            assertTrue(waitFor(5_000) { stored() == 2 })

            // The processor uploads on its timer (the server's buffer_s) once token and settings arrived.
            assertTrue(waitFor(20_000) { server.trackedRecords().size == 2 })
            val records = server.trackedRecords().map { it.asJsonObject }
            // Compared as sets, so the upload order does not matter.
            assertEquals(setOf("mine_page_click", "main_page_show"), records.map { it["oid"].asString }.toSet())
            // The event's map is uploaded as logmap, with its keys kept.
            assertEquals("mine", records.first { it["oid"].asString == "mine_page_click" }["logmap"].asJsonObject["from"].asString)
            // What the server took is deleted from the device, so it is not sent again.
            assertTrue(waitFor(5_000) { stored() == 0 })
        } finally {
            db.shutdown()
        }
    }

    /** Consent starts the SDK at the analytics setting's address; the events of use are uploaded there. */
    @Test
    fun eventsRecordedDuringUseReachTheServer() {
        // Set before the splash starts, so the SDK picks up the test server's address.
        System.setProperty("tellus.analyticsServer", standIn.server.baseUrl())
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The first dialog is the privacy consent; tvPositive accepts it.
        testing.waitFor { ShadowDialog.getLatestDialog() }.findViewById<View>(R.id.tvPositive).performClick()
        standIn.logIn()
        val main = Robolectric.buildActivity(NativeMainActivity::class.java).setup().get()
        // Opening the Me tab records the events waited for below.
        tap(main.window.decorView, "Me")

        // Uploaded on the processor's timer (the server's buffer_s), encrypted with the track config's key.
        val records = testing.waitFor(30_000) { standIn.server.trackedRecords().takeIf { it.size >= 2 } }.map { it.asJsonObject }
        // The event id ends in tab_mine_page and carries the logged-in user's ths id.
        assertTrue(records.any { it["oid"].asString.endsWith("tab_mine_page") && it["uid"].asString == AppContext.getThsId() })
        System.clearProperty("tellus.analyticsServer")
    }
}
