/*
 * Each `iterator()` call asks the factory for a fresh iterator and pairs every element with its
 * position.
 */
package app.util.collections

/**
 * 索引迭代类
 */
internal class IndexedIterable<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = IndexingIterator(iteratorFactory())
}
