/*
 * Turns each log record into one text entry holding the record time, the level name, the formatted
 * message and, if a throwable is attached, its stack trace. FileLogTree installs it on its file
 * handler.
 */
package com.meltarix.portal.util.logging;

import com.meltarix.portal.android.lib.util.Io;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter {

    /**
     * Reused for every record and set to that record's time before printing.
     */
    private final Date date = new Date();

    @Override
    public String format(LogRecord record) {
        date.setTime(record.getMillis());
        String message = formatMessage(record);
        String exception = "";

        if (record.getThrown() != null) {
            PrintWriter pw = null;

            try {
                StringWriter sw = new StringWriter();
                pw = new PrintWriter(sw);
                // Starts the stack trace on a new line after the message.
                pw.println();
                record.getThrown().printStackTrace(pw);
                exception = sw.toString();
            } finally {
                Io.closeQuietly(pw);
            }
        }

        // For example, an INFO record with message "Sync/done" and no throwable yields the date's
        // text, then "INFO/Sync/done ", then a newline.
        return String.format("%s %s/%s %s\n", date, record.getLevel().getName(), message, exception);
    }
}
