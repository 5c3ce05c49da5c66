package app.util.collections;

class IndexChecks {
    /**
     * Throws when toIndex exceeds size, while equal values pass: toIndex 5 with size 5 is
     * accepted.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if(toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
