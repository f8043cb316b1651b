// Stand-in for the JGL SList iterator: a small replacement written for this project. It walks
// the elements its list held when it began; get() answers the element nextElement gave last.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class SListIterator implements Enumeration, Serializable {

    private final SList container;
    private final Object[] items;
    private int next;

    SListIterator(SList container, Object[] items) {
        this.container = container;
        this.items = items;
    }

    public boolean hasMoreElements() {
        return next < items.length;
    }

    public Object nextElement() {
        if (next >= items.length) throw new NoSuchElementException();
        return items[next++];
    }

    /** The current element: the last one given, or the first before any was. */
    public Object get() {
        int i = next > 0 ? next - 1 : 0;
        return i < items.length ? items[i] : null;
    }

    public SList getContainer() {
        return container;
    }
}
