/*
 * Interface with two clock readings, so timestamp code can read time from an implementation that
 * can be swapped instead of calling the system clock directly.
 */
package com.melriro.globaltrackingalgorithm.corewrapper;

public interface TimeTracker {
    long elapsedRealtime();

    long currentTimeMillis();
}
