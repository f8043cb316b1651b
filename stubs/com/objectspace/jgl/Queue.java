// Stand-in for the JGL Queue: a small first-in first-out replacement written for this project,
// safe for one thread adding while another pops.
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.LinkedList;

public class Queue implements Serializable {

    private final LinkedList<Object> items = new LinkedList<Object>();

    public synchronized void add(Object o) {
        items.addLast(o);
    }

    /** Removes and answers the oldest element, or null when empty. */
    public synchronized Object pop() {
        return items.isEmpty() ? null : items.removeFirst();
    }

    public synchronized int size() {
        return items.size();
    }
}
