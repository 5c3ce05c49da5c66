package app.debug

/**
 * 埋点 SDK 的日志模式：关闭、输出到 Logcat、写入文件。SdkConfig 以 ordinal 保存，顺序不可改动。
 */
enum class DebugMode {
    /**
     * Stored by ordinal: add new modes only after FILE.
     */
    OFF,
    ON,
    FILE
}
