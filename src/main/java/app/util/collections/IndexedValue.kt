package app.util.collections

/**
 * 用于标记，包含索引元素的类
 */
data class IndexedValue<out T>(
    /** 返回值的索引位置 */
    val index: Int,

    /** 返回的值 */
    val value: T
)
