package app.util.collections;

import java.util.Map;

import markers.CollectionMarker;

/**
 * A Map that adds a valueFor lookup and carries the CollectionMarker type.
 */
interface LookupMap<K, V> extends Map<K, V>, CollectionMarker {

    V valueFor(K key);
}
