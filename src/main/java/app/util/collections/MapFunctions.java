/*
 * Public entry point for map helpers that keeps no state and forwards each call. Capacity,
 * singleton and sorted-map calls go to ColorResolver, and the rest go to MapOperations, which this
 * class inherits through AllMapOperations and ExtendedMapOperations.
 */
package app.util.collections;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;

import tuples.KeyValuePair;

/**
 * Static entry points that forward to the map helpers.
 */
public final class MapFunctions extends AllMapOperations {

    public static int capacityFor(int expectedSize) {
        // The expected size reaches ColorResolver unchanged, and its result is returned as is.
        return ColorResolver.capacityFor(expectedSize);
    }

    public static Map singletonMapOf(KeyValuePair pair) {
        return ColorResolver.singletonMapOf(pair);
    }

    public static SortedMap toSortedMap(Map receiverMap, Comparator comparator) {
        return ColorResolver.toSortedMap(receiverMap, comparator);
    }

    public static Map emptyMap() {
        // Qualified with MapOperations because that is an ancestor class. A same-signature static
        // method here hides it, so an unqualified call would recurse.
        return MapOperations.emptyMap();
    }

    public static Object lookup(Map $receiver, Object key) {
        return MapOperations.lookup($receiver, key);
    }

    public static Map mapOf(KeyValuePair... pairs) {
        return MapOperations.mapOf(pairs);
    }

    public static Map linkedMapOf(KeyValuePair... pairs) {
        return MapOperations.linkedMapOf(pairs);
    }

    public static Map plusMap(Map receiverMap, Map map) {
        return MapOperations.plusMap(receiverMap, map);
    }

    public static Map plusPair(Map receiverMap, KeyValuePair pair) {
        return MapOperations.plusPair(receiverMap, pair);
    }

    public static Map toMap(Iterable $receiver) {
        return MapOperations.toMap($receiver);
    }

    public static Map copyOf(Map $receiver) {
        return MapOperations.copyOf($receiver);
    }
}
