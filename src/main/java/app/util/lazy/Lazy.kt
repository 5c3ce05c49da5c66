package app.util.lazy

/**
 * 已经确定（可为 null）的值，包装为 Lazy。
 */
fun <T> nullable(value: T?): Lazy<T?> = lazyOf(value)
