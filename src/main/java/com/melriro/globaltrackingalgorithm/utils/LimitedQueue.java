package com.melriro.globaltrackingalgorithm.utils;

import java.util.LinkedList;

/**
 * A list that holds at most limit elements: adding to a full list drops the oldest one.
 */
public class LimitedQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E element) {
        super.add(element);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
