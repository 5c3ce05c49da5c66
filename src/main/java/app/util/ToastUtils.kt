package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * 短提示工具：文字或字符串资源，任意线程调用，均在主线程以 Toast 显示。
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        // applicationContext keeps no Activity alive while a toast is queued; with no context at
        // all, nothing shows.
        val ctx = context?.applicationContext ?: DisplayUtils.getAppContext() ?: return
        // On the main thread it shows at once; from other threads it is posted and appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun show(text: CharSequence?) = show(null, text)

    /**
     * Without init the id resolves to null and nothing shows.
     */
    @JvmStatic
    fun show(@StringRes resId: Int) = show(null, DisplayUtils.getAppContext()?.getString(resId))

    @JvmStatic
    fun showToast(text: CharSequence?) = show(text)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showText(text: CharSequence?) = show(text)

    @JvmStatic
    fun showToastText(text: CharSequence?) = show(text)

    @JvmStatic
    fun showMessage(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showTextRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showError(text: CharSequence?) = show(text)

    @JvmStatic
    fun error(text: CharSequence?) = show(text)
}
