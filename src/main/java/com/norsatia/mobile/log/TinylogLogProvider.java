/*
 * Writes log messages through tinylog's static Logger and prefixes each message with its tag. The
 * directory given to a constructor is read only by getLogFiles, to list existing files; nothing
 * here passes it to tinylog.
 */
package com.norsatia.mobile.log;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TinylogLogProvider implements ImsLogProvider {

    /**
     * Stays null after the no-argument constructor.
     */
    private File logDir;

    public TinylogLogProvider() {
    }

    public TinylogLogProvider(@NonNull Context context) {
        // Uses a logs subfolder of the app's files directory.
        this(context, context.getFilesDir() + "/logs");

    }

    public TinylogLogProvider(@NonNull Context context, @NonNull String logDir) {
        this.logDir = new File(logDir);
    }

    @Override
    public void Debug(String tag, String message, Object... args) {
        org.tinylog.Logger.debug(formatMessage(tag, message, args));
    }

    @Override
    public void Error(String tag, String message, Object... args) {
        org.tinylog.Logger.error(formatMessage(tag, message, args));
    }

    @Override
    public void Error(Throwable e, String tag, String message, Object... args) {
        org.tinylog.Logger.error(e, formatMessage(tag, message, args));
    }

    @Override
    public void Info(String tag, String message, Object... args) {
        org.tinylog.Logger.info(formatMessage(tag, message, args));
    }

    @Override
    public void Trace(String tag, String message, Object... args) {
        org.tinylog.Logger.trace(formatMessage(tag, message, args));
    }

    /**
     * Example: tag "Net", message "got %d" and args {3} give "Net: got 3"; with a null tag only
     * the message is returned.
     */
    private static String formatMessage(String tag, String message, Object... args) {

        if (args != null && args.length > 0)
            message = String.format(message, args);
        if (tag != null)
            return tag + ": " + message;
        return message;
    }

    @NonNull
    public List<File> getLogFiles() {
        File[] files = new File[]{};
        if (logDir != null) {
            // listFiles returns null when the path is not a readable directory, and the check
            // below turns that into an empty list.
            files = logDir.listFiles();
        }

        if (files != null)
            return Arrays.asList(files);
        else
            return new ArrayList<>();
    }

}
