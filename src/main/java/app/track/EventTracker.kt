package app.track

import app.tracking.TrackerConfig

/**
 * 事件跟踪的入口，启动时登记跟踪配置；未初始化时 config 为 null。
 */
object EventTracker {

    @JvmStatic
    var config: TrackerConfig? = null
        private set

    @JvmStatic
    fun init(config: TrackerConfig) {
        // Each init replaces the config; readers must handle null before the first init.
        this.config = config
    }
}
