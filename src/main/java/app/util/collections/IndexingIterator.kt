/*
 * Counts from zero alongside the wrapped iterator and pairs each element returned by next with its
 * index. `hasNext` just forwards to the wrapped iterator.
 */
package app.util.collections

/**
 * 内部工具类，用于提供给带索引的Iterable
 */
internal class IndexingIterator<out T>(private val iterator: Iterator<T>): Iterator<IndexedValue<T>> {
    private var index = 0
    override fun hasNext() = iterator.hasNext()
    override fun next(): IndexedValue<T> {
        val currentIndex = index++
        // 索引溢出为负数时抛出异常
        if (currentIndex < 0) {
            throwIndexOverflow()
        }
        return IndexedValue(currentIndex, iterator.next())
    }
}
