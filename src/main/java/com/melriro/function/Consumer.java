/*
 * Callback that receives one value and returns nothing.
 */
package com.melriro.function;

public interface Consumer<T> {
    void consume(T value);
}
