/*
 * Reads colors, drawables and strings through a given context or, when none is passed, through the
 * application from HCApplication.getApplication(). It also reports display metrics, a density
 * label and a root check. The display metrics come from Resources.getSystem(), not from any
 * context.
 */
package app.util2

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zenvivo.tellus.HCApplication
import java.io.File

object ResourceUtils {
    @JvmStatic
    @JvmOverloads
    fun getColor(@ColorRes colorId: Int, context: Context? = null): Int {
        return if (context != null) {
            ContextCompat.getColor(context, colorId)
        } else {
            val app: Application? = HCApplication.getApplication()
            val color: Int? = if (app != null) ContextCompat.getColor(app, colorId) else null
            // With no context and no application, color is null and this throws
            // NullPointerException, while getDrawable returns null and getString returns an empty
            // string.
            color!!
        }
    }

    @JvmStatic
    fun getDrawable(
        @DrawableRes drawableId: Int, context: Context? = null
    ): Drawable? {
        return if (context != null) {
            ContextCompat.getDrawable(context, drawableId)
        } else {
            val app: Application? = HCApplication.getApplication()
            if (app != null) ContextCompat.getDrawable(app, drawableId) else null
        }
    }

    @JvmStatic
    val densityDpi: Int
        get() = Resources.getSystem().displayMetrics.densityDpi

    @JvmStatic
    val screenSize: String
        get() {
            val metrics = Resources.getSystem().displayMetrics
            // Example result: "1080 x 2340", width first.
            return metrics.widthPixels.toString() + " x " + metrics.heightPixels
        }

    @JvmStatic
    fun getString(@StringRes stringId: Int, context: Context? = null): String {
        return if (context != null) {
            context.getString(stringId)
        } else {
            val app: Context? = HCApplication.getApplication()
            if (app != null) app.getString(stringId) else ""
        }
    }

    @JvmStatic
    val isRooted: Boolean
        get() {
            val paths = arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/.ext/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
            )
            // True as soon as any listed file exists; if none exists the result is false.
            for (path in paths) {
                if (File(path).exists()) {
                    return true
                }
            }
            return false
        }

    @JvmStatic
    val densityBucket: String
        get() {
            val densityDpi: Int = ResourceUtils.densityDpi
            // Thresholds are checked from the highest down, so the first match wins: 420 dpi fails
            // 640 and 480, passes 320 and gives "2.65x"; anything below 160 gives "1x".
            if (densityDpi >= 640) {
                return "4x"
            }
            if (densityDpi >= 480) {
                return "3x"
            }
            if (densityDpi >= 320) {
                return "2.65x"
            }
            if (densityDpi >= 240) {
                return "2x"
            }
            return if (densityDpi >= 160) "1.5x" else "1x"
        }
}
