/*
 * Log back-end contract: each level takes a tag, a message and format arguments, and one Error
 * form also carries a Throwable.
 */
package com.norsatia.mobile.log;

public interface ImsLogProvider {
    void Error(String tag, String message, Object... args);

    void Error(Throwable e, String tag, String message, Object... args);

    void Debug(String tag, String message, Object... args);

    void Info(String tag, String message, Object... args);

    void Trace(String tag, String message, Object... args);
}
