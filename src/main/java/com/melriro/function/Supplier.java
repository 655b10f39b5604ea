/*
 * Source that produces a value on each call to get.
 */
package com.melriro.function;

public interface Supplier<T> {
     T get();
}
