/*
 * Collects static list, set and iterable helpers behind one public class, and each method forwards
 * its arguments to a single helper class and returns that helper's result. Most calls go to the
 * inherited IterableOperations. Others reach ComparableOperations, StoragePaths, ListBuilders,
 * IterableCounting, EnumerationAdapters, ListSorting, CollectionMutations and ListReversal. No
 * state lives here: initialize and release only forward to ListBuilders, so any lifecycle order
 * belongs to that class.
 */
package app.util.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import function.ClickFunction;
import random.Random2;
import ranges.IndexRange;
import sequences.ElementSequence;

/**
 * Static entry points that forward to the collection helpers.
 */
public final class CollectionUtils extends IterableOperations {

    public static Set toSet(Iterable $receiver) {
        // Calls are qualified with the helper class because this class extends IterableOperations.
        // Its same-signature static methods hide the inherited ones, so an unqualified call would
        // invoke itself.
        return IterableOperations.toSet($receiver);
    }

    public static Comparable maxOf(Iterable $receiver) {
        // maxOf is routed to ComparableOperations, while minOf further down goes to
        // IterableOperations, so the two do not share an implementation here.
        return ComparableOperations.maxOf($receiver);
    }

    public static Iterable asIterable(Iterable $receiver) {
        return IterableOperations.asIterable($receiver);
    }

    public static List concat(Iterable $receiver, Iterable elements) {
        return IterableOperations.concat($receiver, elements);
    }

    public static boolean any(Iterable $receiver, ClickFunction predicate) {
        return IterableOperations.any($receiver, predicate);
    }

    public static ElementSequence asSequence(Iterable $receiver) {
        return IterableOperations.asSequence($receiver);
    }

    public static boolean contains(Iterable $receiver, Object element) {
        return IterableOperations.contains($receiver, element);
    }

    public static List toList(Iterable $receiver) {
        return IterableOperations.toList($receiver);
    }

    public static List take(Iterable $receiver, int n) {
        return IterableOperations.take($receiver, n);
    }

    /**
     * drop accepts only a List, unlike take above, which takes any Iterable.
     */
    public static List drop(List $receiver, int n) {
        return IterableOperations.drop($receiver, n);
    }

    public static List filter(Iterable $receiver, ClickFunction predicate) {
        return IterableOperations.filter($receiver, predicate);
    }

    public static List filterNotNull(Iterable $receiver) {
        return IterableOperations.filterNotNull($receiver);
    }

    public static Object first(Iterable $receiver) {
        return IterableOperations.first($receiver);
    }

    /**
     * Overload choice depends on the argument's static type. An ArrayList held in a List variable
     * binds to this List version, but the same object held in an Iterable variable binds to
     * first(Iterable).
     */
    public static Object first(List $receiver) {
        return IterableOperations.first($receiver);
    }

    public static Object firstOrNull(Iterable $receiver) {
        return IterableOperations.firstOrNull($receiver);
    }

    public static Object firstOrNull(List $receiver) {
        return IterableOperations.firstOrNull($receiver);
    }

    public static Object elementAt(List $receiver, int index) {
        return IterableOperations.elementAt($receiver, index);
    }

    public static Set intersect(Iterable $receiver, Iterable other) {
        return IterableOperations.intersect($receiver, other);
    }

    /**
     * Appends into the caller's buffer and returns the buffer from the helper. The trailing offset
     * and object are forwarded as given.
     */
    public static Appendable joinTo(Iterable $receiver, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ClickFunction transform, int offset, Object object) {
        return IterableOperations.joinTo($receiver, buffer, separator, prefix, postfix, limit, truncated, transform, offset, object);
    }

    public static String joinToString(Iterable $receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ClickFunction transform) {
        return IterableOperations.joinToString($receiver, separator, prefix, postfix, limit, truncated, transform);
    }

    /**
     * This overload adds the trailing offset and object to the seven-argument joinToString above;
     * both go to the same helper class.
     */
    public static String joinToString(Iterable $receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ClickFunction transform, int offset, Object object) {
        return IterableOperations.joinToString($receiver, separator, prefix, postfix, limit, truncated, transform, offset, object);
    }

    public static Object last(Iterable $receiver) {
        return IterableOperations.last($receiver);
    }

    public static Object last(List $receiver) {
        return IterableOperations.last($receiver);
    }

    public static List listOfOne(Object element) {
        // The single-element list comes from StoragePaths, not from ListBuilders as singletonList
        // below does.
        return StoragePaths.listOfOne(element);
    }

    public static Object lastOrNull(Iterable $receiver) {
        return IterableOperations.lastOrNull($receiver);
    }

    public static Object lastOrNull(List $receiver) {
        return IterableOperations.lastOrNull($receiver);
    }

    public static List emptyList() {
        return ListBuilders.emptyList();
    }

    public static List map(Iterable $receiver, ClickFunction transform) {
        return IterableOperations.map($receiver, transform);
    }

    public static IndexRange toArray(Collection $receiver) {
        // The declared return type is IndexRange, exactly as ListBuilders.toArray declares it, and
        // it is passed back without conversion.
        return ListBuilders.toArray($receiver);
    }

    public static int lastIndex(List $receiver) {
        return ListBuilders.lastIndex($receiver);
    }

    public static Comparable minOf(Iterable $receiver) {
        return IterableOperations.minOf($receiver);
    }

    public static List listOf(Object... elements) {
        // Varargs rules apply. listOf() passes a zero-length array. Passing one Object[] hands
        // that array itself to the helper as elements, while passing a single String yields a
        // one-element array.
        return ListBuilders.listOf(elements);
    }

    public static List plusElement(Iterable $receiver, Object element) {
        return IterableOperations.plusElement($receiver, element);
    }

    public static List singletonList(Object element) {
        return ListBuilders.singletonList(element);
    }

    public static List minus(Iterable $receiver, Object element) {
        return IterableOperations.minus($receiver, element);
    }

    public static List mutableListOf(Object... elements) {
        return ListBuilders.mutableListOf(elements);
    }

    public static List plusAll(Collection $receiver, Iterable elements) {
        return IterableOperations.plusAll($receiver, elements);
    }

    public static List copyList(List receiverList) {
        return ListBuilders.copyList(receiverList);
    }

    public static List minusElement(Collection $receiver, Object element) {
        return IterableOperations.minusElement($receiver, element);
    }

    public static void initialize() {
        // Only a forward to ListBuilders.initialize; this class keeps no flag, so repeated calls
        // reach the helper each time.
        ListBuilders.initialize();
    }

    public static Object randomElement(Collection $receiver, Random2 random) {
        // The caller supplies the Random2 source, which goes to the helper unchanged.
        return IterableOperations.randomElement($receiver, random);
    }

    public static void release() {
        // Only a forward to ListBuilders.release; pairing it with initialize is left to the
        // callers.
        ListBuilders.release();
    }

    public static List reversed(Iterable $receiver) {
        return IterableOperations.reversed($receiver);
    }

    public static int countOf(Iterable $receiver, int n) {
        // Counting is done in IterableCounting with the caller's n, passed unchanged.
        return IterableCounting.countOf($receiver, n);
    }

    public static Object single(Iterable $receiver) {
        return IterableOperations.single($receiver);
    }

    public static Object single(List $receiver) {
        return IterableOperations.single($receiver);
    }

    public static Iterator iterator(Enumeration $receiver) {
        // Adapts an Enumeration through EnumerationAdapters, the only helper here that takes a
        // non-collection receiver.
        return EnumerationAdapters.iterator($receiver);
    }

    public static Object singleOrNull(Iterable $receiver) {
        return IterableOperations.singleOrNull($receiver);
    }

    public static Object singleOrNull(List $receiver) {
        return IterableOperations.singleOrNull($receiver);
    }

    public static void sortWith(List $receiver, Comparator comparator) {
        // Returns nothing, so any effect is on the passed list itself, inside ListSorting.
        ListSorting.sortWith($receiver, comparator);
    }

    public static List distinct(Iterable $receiver) {
        return IterableOperations.distinct($receiver);
    }

    public static boolean addAll(Collection $receiver, Iterable elements) {
        // The mutating helpers addAll and removeAll both live in CollectionMutations, and their
        // boolean result comes from there.
        return CollectionMutations.addAll($receiver, elements);
    }

    public static List sortedWith(Iterable $receiver, Comparator comparator) {
        return IterableOperations.sortedWith($receiver, comparator);
    }

    public static List takeLast(List $receiver, int n) {
        return IterableOperations.takeLast($receiver, n);
    }

    public static boolean removeAll(Iterable $receiver, ClickFunction predicate) {
        return CollectionMutations.removeAll($receiver, predicate);
    }

    public static int[] toIntArray(Collection $receiver) {
        return IterableOperations.toIntArray($receiver);
    }

    public static List shuffled(Iterable $receiver) {
        return IterableOperations.shuffled($receiver);
    }

    public static List reversedCopy(List $receiver) {
        // reversedCopy goes to ListReversal, while reversed above goes to IterableOperations.
        return ListReversal.reversedCopy($receiver);
    }

    public static List toListOrEmpty(Collection $receiver) {
        return IterableOperations.toListOrEmpty($receiver);
    }

    public static Set toMutableSet(Iterable $receiver) {
        return IterableOperations.toMutableSet($receiver);
    }
}
