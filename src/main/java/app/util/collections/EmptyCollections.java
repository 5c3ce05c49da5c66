/*
 * Public entry point for set helpers, each forwarding to SingletonSets, SetBuilders or the
 * inherited SetOperations and returning that result unchanged.
 */
package app.util.collections;

import java.util.LinkedHashSet;
import java.util.Set;

public final class EmptyCollections extends SetOperations {
    public static Set singletonSet(Object element) {
        return SingletonSets.singletonSet(element);
    }

    public static Set emptySet() {
        return SetBuilders.emptySet();
    }

    public static LinkedHashSet linkedSetOf(Object... elements) {
        return SetBuilders.linkedSetOf(elements);
    }

    public static Set setOf(Object... elements) {
        return SetBuilders.setOf(elements);
    }

    public static Set union(Set $receiver, Iterable other) {
        // Qualified with SetOperations because this class extends it; an unqualified call would
        // bind to this hiding method and recurse.
        return SetOperations.union($receiver, other);
    }

    public static Set subtract(Set $receiver, Iterable other) {
        return SetOperations.subtract($receiver, other);
    }

    public static Set without(Set $receiver, Object element) {
        return SetOperations.without($receiver, element);
    }
}
