package app.util.collections;

import java.util.AbstractList;

import markers.CollectionMarker;

/**
 * List base class whose size and removal are supplied by subclasses.
 */
public abstract class BaseMutableList<E> extends AbstractList<E> implements CollectionMarker {

    protected BaseMutableList() {
    }

    /**
     * Subclasses supply count and removeAt. The final size and remove simply return their
     * results.
     */
    public abstract int count();

    public abstract E removeAt(int index);

    @Override
    public final E remove(int index) {
        return this.removeAt(index);
    }

    @Override
    public final int size() {
        return this.count();
    }
}
