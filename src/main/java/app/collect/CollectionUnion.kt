/*
 * Merges two collections in order and drops duplicates.
 */
package app.collect

/**
 * 集合求和
 */
fun <T> union(list1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) return list1
    if (list1 == null) return collection
    // A LinkedHashSet first argument is changed and returned; any other is copied first.
    return if (list1 is LinkedHashSet<T>) {
        list1.apply {
            addAll(collection)
        }
    } else {
        LinkedHashSet(list1).apply {
            addAll(collection)
        }
    }
}
