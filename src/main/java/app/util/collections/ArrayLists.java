package app.util.collections;

import java.util.Arrays;
import java.util.List;

class ArrayLists {
    static <T> List<T> asList(T[] $receiver) {
        // Arrays.asList is backed by the given array. Writes show through both ways, and the size
        // is fixed.
        return Arrays.asList($receiver);
    }
}
