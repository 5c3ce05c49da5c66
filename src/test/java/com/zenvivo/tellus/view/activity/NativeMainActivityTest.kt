package com.zenvivo.tellus.view.activity

import com.global.oem.biz_advertisement_poplayer.PopLayerManager
import com.global.oem.biz_advertisement_poplayer.model.page.Page
import com.global.oem.biz_advertisement_poplayer.model.page.PageType
import com.zenvivo.tellus.ad.AdHelper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.AdServer
import testing.StandInServer
import testing.waitFor

/**
 * The main screen of a logged-in user, with the ad service stand-in at the pop layer's setting
 * from the app's start on.
 */
@RunWith(RobolectricTestRunner::class)
class NativeMainActivityTest {

    @get:Rule
    val standIn = StandInServer()

    /** Main screens that a test opens are closed after it, as the pop's view lives in the app's one AdHelper. */
    private val opened = mutableListOf<ActivityController<NativeMainActivity>>()

    @After
    fun closeMainScreens() {
        opened.forEach { it.pause().stop().destroy() }
        opened.clear()
    }

    private fun openMain() = Robolectric.buildActivity(NativeMainActivity::class.java).setup().also { opened += it }.get()

    @Test
    fun theKeptPopIsLoadedOnTheHomePage() {
        standIn.logIn()
        // The page config fetched at the app's start names the home page.
        waitFor { PopLayerManager.getPageConfig(listOf(HOME))[HOME] }

        val main = openMain()
        val pop = waitFor { AdHelper.webView?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        assertSame(main.window.decorView, pop.rootView)
        val url = shadowOf(pop).lastLoadedUrl
        assertTrue(url, url.startsWith("http://localhost/pop/spring.html?popLayerId="))
    }

    @Test
    fun theNextMainScreenGetsThePopWhenTheFirstIsGone() {
        standIn.logIn()
        waitFor { PopLayerManager.getPageConfig(listOf(HOME))[HOME] }
        val first = openMain()
        waitFor { AdHelper.webView?.takeIf { it.rootView == first.window.decorView && shadowOf(it).lastLoadedUrl != null } }
        closeMainScreens()

        val main = openMain()
        val pop = waitFor { AdHelper.webView?.takeIf { it.rootView == main.window.decorView && shadowOf(it).lastLoadedUrl != null } }
        assertTrue(shadowOf(pop).lastLoadedUrl.startsWith("http://localhost/pop/spring.html?popLayerId="))
    }

    companion object {
        private val HOME = Page("home", PageType.Native)
        private lateinit var ads: AdServer

        @BeforeClass
        @JvmStatic
        fun startAdService() {
            ads = AdServer.start(0)
            ads.keepPop("home", "http://localhost/pop/spring.html")
            System.setProperty("tellus.adServer", ads.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopAdService() {
            System.clearProperty("tellus.adServer")
            ads.stop()
        }
    }
}
