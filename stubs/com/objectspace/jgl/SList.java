// Stand-in for the JGL singly linked list: a small replacement written for this project, holding
// only the members the project calls. Every change builds a new array, so an iterator keeps
// walking the elements that were there when it began.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.Enumeration;

public class SList implements Serializable {

    private Object[] items = new Object[0];

    /** Appends the object at the end. */
    public synchronized void add(Object o) {
        Object[] tmp = new Object[items.length + 1];
        System.arraycopy(items, 0, tmp, 0, items.length);
        tmp[items.length] = o;
        items = tmp;
    }

    /** Inserts the object at the front. */
    public synchronized void pushFront(Object o) {
        Object[] tmp = new Object[items.length + 1];
        System.arraycopy(items, 0, tmp, 1, items.length);
        tmp[0] = o;
        items = tmp;
    }

    /** An iterator positioned before the first element. */
    public synchronized SListIterator begin() {
        return new SListIterator(this, items);
    }

    public Enumeration elements() {
        return begin();
    }

    public int size() {
        return items.length;
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    /** Removes every element equal to o. */
    public synchronized void remove(Object o) {
        int n = 0;
        Object[] tmp = new Object[items.length];
        for (int i = 0; i < items.length; i++)
            if (o == null ? items[i] == null : o.equals(items[i])) n++;
            else tmp[i - n] = items[i];
        if (n > 0) {
            items = new Object[items.length - n];
            System.arraycopy(tmp, 0, items, 0, items.length);
        }
    }

    /** Removes the element an iterator of this list stands on: the one its last nextElement gave. */
    public synchronized void remove(Enumeration pos) {
        Object o = ((SListIterator) pos).get();
        for (int i = 0; i < items.length; i++)
            if (items[i] == o) {
                Object[] tmp = new Object[items.length - 1];
                System.arraycopy(items, 0, tmp, 0, i);
                System.arraycopy(items, i + 1, tmp, i, tmp.length - i);
                items = tmp;
                return;
            }
    }
}
