/*
 * Gives callers one public class of static array helpers, and every method passes its arguments
 * unchanged to ArrayOperations or ArrayCopyOperations and returns that result. No state is kept
 * here, so calls need no set order. Overloads are chosen at compile time from the static array
 * type, which is why primitive arrays get their own signatures.
 */
package app.util.collections;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import function.ClickFunction;
import sequences.ElementSequence;

/**
 * Static entry points that forward to the array helpers.
 */
public final class ArrayFunctions extends ArrayOperations {

    public static int indexOf(Object[] $receiver, Object element) {
        // The call is qualified on purpose. This class inherits from ArrayOperations and declares
        // a static method with the same signature, which hides the inherited one, so an
        // unqualified call here would resolve to this method and recurse without end. The same
        // holds for every ArrayOperations forward below.
        return ArrayOperations.indexOf($receiver, element);
    }

    /**
     * The trailing offset and object arguments are passed through as given; this signature has to
     * match the helper's nine parameters in order.
     */
    public static String joinToString(Object[] $receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ClickFunction transform, int offset, Object object) {
        return ArrayOperations.joinToString($receiver, separator, prefix, postfix, limit, truncated, transform, offset, object);
    }

    public static Object first(Object[] $receiver) {
        return ArrayOperations.first($receiver);
    }

    public static List filter(Object[] $receiver, ClickFunction predicate) {
        return ArrayOperations.filter($receiver, predicate);
    }

    /**
     * A char[] is not an Object[], so this overload is needed for char arrays; single(Object[])
     * further down covers reference arrays.
     */
    public static char single(char[] $receiver) {
        return ArrayOperations.single($receiver);
    }

    public static Object firstOrNull(Object[] $receiver) {
        return ArrayOperations.firstOrNull($receiver);
    }

    public static Object last(Object[] $receiver) {
        return ArrayOperations.last($receiver);
    }

    public static List sorted(Object[] $receiver, Comparator comparator) {
        return ArrayOperations.sorted($receiver, comparator);
    }

    /**
     * One toList overload per primitive type, since no primitive array converts to Object[]. For
     * example, an int[] argument binds to toList(int[]), while an Integer[] binds to
     * toList(Object[]).
     */
    public static List toList(byte[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(char[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(double[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(float[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(int[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(long[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(Object[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(short[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    public static List toList(boolean[] $receiver) {
        return ArrayOperations.toList($receiver);
    }

    /**
     * Mutable copies go to ArrayCopyOperations rather than ArrayOperations. The return is a raw
     * List, so element types are unchecked at the call site.
     */
    public static List toMutableList(int[] $receiver) {
        return ArrayCopyOperations.toMutableList($receiver);
    }

    public static List toMutableList(Object[] $receiver) {
        return ArrayCopyOperations.toMutableList($receiver);
    }

    /**
     * The six arguments are forwarded in the same order, including the trailing offset and object.
     */
    public static int searchRange(int[] $receiver, int fromIndex, int toIndex, int itemIndex, int offset, Object object) {
        return ArrayCopyOperations.searchRange($receiver, fromIndex, toIndex, itemIndex, offset, object);
    }

    public static Set toSet(Object[] $receiver) {
        return ArrayOperations.toSet($receiver);
    }

    public static Object[] copyInto(Object[] $receiver, Object[] destination, int destinationOffset, int startIndex, int endIndex, int offset, Object object) {
        return ArrayCopyOperations.copyInto($receiver, destination, destinationOffset, startIndex, endIndex, offset, object);
    }

    public static Iterable asIterable(Object[] $receiver) {
        return ArrayOperations.asIterable($receiver);
    }

    public static char[] copyOfRange(char[] $receiver, int fromIndex, int toIndex) {
        return ArrayCopyOperations.copyOfRange($receiver, fromIndex, toIndex);
    }

    public static List plus(Object[] $receiver, Object[] elements) {
        return ArrayOperations.plus($receiver, elements);
    }

    public static void fill(Object[] $receiver, Object element, int fromIndex, int toIndex) {
        ArrayCopyOperations.fill($receiver, element, fromIndex, toIndex);
    }

    /**
     * The six-argument fill differs from the four-argument one only in passing the extra offset
     * and object through unchanged.
     */
    public static void fill(Object[] $receiver, Object element, int fromIndex, int toIndex, int offset, Object object) {
        ArrayCopyOperations.fill($receiver, element, fromIndex, toIndex, offset, object);
    }

    public static char[] plus(char[] $receiver, char[] elements) {
        return ArrayCopyOperations.plus($receiver, elements);
    }

    public static ElementSequence asSequence(Object[] $receiver) {
        return ArrayOperations.asSequence($receiver);
    }

    public static boolean contains(char[] $receiver, char element) {
        return ArrayOperations.contains($receiver, element);
    }

    public static boolean contains(int[] $receiver, int element) {
        return ArrayOperations.contains($receiver, element);
    }

    public static boolean contains(Object[] $receiver, Object element) {
        return ArrayOperations.contains($receiver, element);
    }

    public static List filterNotNull(Object[] $receiver) {
        return ArrayOperations.filterNotNull($receiver);
    }

    public static Object lastOrNull(Object[] $receiver) {
        return ArrayOperations.lastOrNull($receiver);
    }

    public static Object single(Object[] $receiver) {
        return ArrayOperations.single($receiver);
    }

    public static int sizeOf(Object[] $receiver) {
        return ArrayOperations.sizeOf($receiver);
    }

    /**
     * The result is a boxed Integer. Assigning it to an int unboxes it, which throws
     * NullPointerException if the helper returns null.
     */
    public static Integer getOrNull(int[] $receiver, int index) {
        return ArrayOperations.getOrNull($receiver, index);
    }
}
