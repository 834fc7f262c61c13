/*
 * Writes Timber log calls through a java.util.logging Logger to a debug.log file in a given
 * directory. The constructor attaches a file handler that uses LogFormatter. Each log call
 * prefixes the message with its tag and maps the Android priority to a java.util.logging level
 * before passing it on, and any failure goes to Android's own log.
 */
package com.meltarix.portal.util.logging;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import timber.log.Timber;

@SuppressLint("LogNotTimber")
public class FileLogTree extends Timber.Tree {

    public static final String DEBUG_LOG_FILE_NAME = "debug.log";

    private final Logger logger;

    public FileLogTree(String dir) {
        // Loggers are shared by name, so every instance uses the same "App" logger and each
        // constructor adds one more handler to it.
        logger = Logger.getLogger("App");
        try {
            String pattern = dir + "/" + DEBUG_LOG_FILE_NAME;
            // Appends to an existing file; the limit is 5 * 1024 * 1024 = 5,242,880 bytes and a
            // count of 1 keeps only one file.
            FileHandler fileHandler = new FileHandler(pattern, 5 * 1024 * 1024, 1, true);
            fileHandler.setFormatter(new LogFormatter());
            logger.addHandler(fileHandler);
            // Stops records from also reaching the parent loggers' handlers, so they go only to
            // the handlers on this logger.
            logger.setUseParentHandlers(false);
        } catch (Exception e) {
            Log.e("FileLogTree", "Failed to create logger", e);
        }
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // VERBOSE and INFO share Level.INFO; ASSERT and any other priority match no case and are
        // dropped.
        switch (priority) {
        case Log.VERBOSE:
        case Log.INFO:
            try {
                logger.log(Level.INFO, formatMessage(tag, message), throwable);
            } catch (Exception e) {
                Log.e("FileLogTree", "Failed to create logger", e);
            }
            break;
        case Log.DEBUG:
            try {
                logger.log(Level.FINEST, formatMessage(tag, message), throwable);
            } catch (Exception e) {
                Log.e("FileLogTree", "Failed to create logger", e);
            }
            break;
        case Log.WARN:
            try {
                logger.log(Level.SEVERE, formatMessage(tag, message), throwable);
            } catch (Exception e) {
                Log.e("FileLogTree", "Failed to create logger", e);
            }
            break;
        case Log.ERROR:
            try {
                logger.log(Level.WARNING, formatMessage(tag, message), throwable);
            } catch (Exception e) {
                Log.e("FileLogTree", "Failed to create logger", e);
            }
            break;
        default:
            break;
        }
    }

    private String formatMessage(String tag, String message) {
        // Example: tag "Sync" and message "done" give "Sync/done"; a null tag gives "null/done".
        return tag + "/" + message;
    }
}
