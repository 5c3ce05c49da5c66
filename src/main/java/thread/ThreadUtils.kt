/*
 * Builds a Thread that runs the given block and applies each optional setting only when it differs
 * from its default. By default the thread is started before it is returned.
 */
package thread

object ThreadUtils {
    @JvmStatic
    fun createThread(start: Boolean = true, daemon: Boolean = false, loader: ClassLoader? = null,
                     name: String? = null, priority: Int = -1, block: () -> Unit): Thread {
        val th = object : Thread() {
            override fun run() {
                block.invoke()
            }
        }
        if (daemon) {
            th.setDaemon(true)
        }
        // The default of -1, like zero, is skipped, so the thread keeps the priority it inherits
        // from its creator.
        if (priority > 0) {
            th.setPriority(priority)
        }
        if (name != null) {
            th.setName(name)
        }
        if (loader != null) {
            th.setContextClassLoader(loader)
        }
        // With start set to false the thread comes back unstarted, so the caller can adjust it
        // further and start it later.
        if (start) {
            th.start()
        }
        return th
    }

}
