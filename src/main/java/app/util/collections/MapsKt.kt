/*
 * Looks up a key and tells a stored null apart from a missing key, which throws
 * `NoSuchElementException`. For a `MapWithDefault` it hands off to `getOrImplicitDefault(key)`.
 */
package app.util.collections

public fun <K, V> Map<K, V>.getOrImplicitDefault(key: K): V =
    when (this) {
        is MapWithDefault -> getOrImplicitDefault(key)
        else -> {
            val value = get(key)
            if (value == null && !containsKey(key)) {
                throw NoSuchElementException("Key $key is missing in the map.")
            }
            @Suppress("UNCHECKED_CAST")
            value as V
        }
    }
