package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import app.config2.ConfigUtils
import com.zenvivo.tellus.view.activity.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.AdServer
import server.AppServer
import java.io.File

/**
 * The program's start under Robolectric, its host (README): the manifest's Application (HCApplication)
 * is created by the host, the settings point at the stand-ins started here (every server id's address,
 * the analytics upload and the push registration at the server stand-in, the pop layer's ad service
 * at the ad stand-in), and the launcher SplashActivity is launched. Prints the visible texts of every
 * window on the screen and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val server = AppServer.start(0)
        val ads = AdServer.start(0)
        listOf("dev", "test", "rc", "pro", "usPro", "usTest").forEach { System.setProperty("tellus.${it}Server", server.baseUrl()) }
        System.setProperty("tellus.analyticsServer", server.baseUrl())
        System.setProperty("tellus.pushServer", server.baseUrl())
        System.setProperty("tellus.adServer", ads.baseUrl())
        ConfigUtils.setConfigServer(0)
        ConfigUtils.init()

        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Let the splash screen's queued main-looper work run before the windows are read.
        shadowOf(Looper.getMainLooper()).idle()

        val windows = WindowManagerGlobal.getInstance().let { wm ->
            wm.viewRootNames.map { wm.getRootView(it) }.filter { it.isShown }
        }.sortedByDescending { it.width * it.height } // the activity's window first, dialogs over it
        println("== Screen: ${activity.javaClass.simpleName}, ${windows.size} window(s)")
        windows.forEach { root -> texts(root).forEach { println(it) } }

        // The largest shown window sets the picture's size. With no window shown, first() throws.
        val screen = windows.first()
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.WHITE)
            windows.forEach { root ->
                save()
                // Each window is centred on the largest one. For example, a 1080×1920 screen and
                // an 800×400 dialog give translate(140, 760).
                translate((screen.width - root.width) / 2f, (screen.height - root.height) / 2f)
                root.draw(this)
                restore()
            }
        }
        // The path is relative to the working directory. The target folder must exist, or
        // outputStream throws FileNotFoundException.
        val file = File("target/start-screen.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Picture: ${file.absolutePath}")
        server.stop()
        ads.stop()
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and all their children add nothing.
        !view.isShown -> emptyList()
        // A null or blank text adds nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
