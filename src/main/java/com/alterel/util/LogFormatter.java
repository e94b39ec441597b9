/*
 * Formats each log record as the shared timestamp, a colon and the message, dropping the level and
 * logger name.
 */
package com.alterel.util;

import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter {
    @Override
    public synchronized String format(LogRecord record) {
        return String.format("%s : %s\n",
                CmLogger.DATE_FORMAT.format(record.getMillis()),
                record.getMessage());
    }
}
