package pushapi

/**
 * Whether the push library logs its debug lines.
 */
object PushDebug {
    /**
     * Off until setDebugMode(true); one flag for the whole process.
     */
    var isEnabled = false
}
