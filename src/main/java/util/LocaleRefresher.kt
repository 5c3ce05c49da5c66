package util

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import app.util.DisplayUtils
import java.util.Locale

/**
 * 语言切换后刷新 Application 的资源配置，使非页面的 Context 也取到新语言的文字。
 */
object LocaleRefresher {

    @JvmStatic
    fun refresh() {
        // Before the application is set, nothing is refreshed.
        val app = DisplayUtils.application ?: return
        val locales = AppCompatDelegate.getApplicationLocales()
        // An empty list means "follow the system", so the default locale is used.
        val locale = if (locales.isEmpty) Locale.getDefault() else locales[0] ?: Locale.getDefault()
        val resources = app.resources
        // The new locale is set on a copy, and the copy is then applied through
        // updateConfiguration.
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
