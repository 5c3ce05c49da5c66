package cache

/**
 * 按接口登记实现类；第一次取用时创建实例，之后一直返回同一个实例。未登记的接口返回 null。
 */
object ServiceLocator {

    private val implementations = HashMap<Class<*>, Class<*>>()
    private val instances = HashMap<Class<*>, Any>()

    /**
     * 重新登记同一接口会替换实现，已创建的旧实例随之丢弃。
     */
    @Synchronized
    fun <T> registerService(type: Class<T>, implementation: Class<out T>) {
        implementations[type] = implementation
        instances.remove(type)
    }

    @Synchronized
    fun <T> getService(type: Class<T>): T? {
        instances[type]?.let { return type.cast(it) }
        val implementation = implementations[type] ?: return null
        // Needs a no-argument constructor; if creation throws, the exception reaches the caller,
        // nothing is cached, and the next call tries again.
        val instance = implementation.getDeclaredConstructor().newInstance()
        instances[type] = instance
        return type.cast(instance)
    }
}
