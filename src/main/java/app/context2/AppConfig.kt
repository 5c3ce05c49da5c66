package app.context2

import android.app.Application

/**
 * 应用级开关：调试模式与日志输出，启动时由 HCApplication 通过 Builder 设置。
 */
object AppConfig {

    private var debug = false

    // Logging stays on until init applies the configured value.
    private var log = true

    @JvmStatic
    fun init(builder: Builder) {
        debug = builder.debug
        log = builder.log
    }

    @JvmStatic
    fun isDebug(): Boolean = debug

    @JvmStatic
    fun isLog(): Boolean = log

    class Builder(val application: Application) {
        /**
         * Both flags default to false, so a builder passed to init without setLog turns logging
         * off.
         */
        var debug = false
            private set
        var log = false
            private set

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun setLog(log: Boolean) = apply { this.log = log }
    }
}
