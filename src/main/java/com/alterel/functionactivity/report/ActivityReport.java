package com.alterel.functionactivity.report;

import com.alterel.kinfoc.InfocReporter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the table reports: the fields of one row of a named infoc table, in the order they are
 * first set. A subclass names its table, may give every field a default in fillDefaults (run by
 * this constructor) and offers typed setters. report() records the row through InfocReporter.
 * Booleans are written as 1 or 0.
 */
public abstract class ActivityReport {

    /**
     * The screen description set by the service at start (DisplayUtils.getDisplayInfo).
     */
    public static String displayInfo = null;

    private final String tableName;
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    protected ActivityReport(String tableName) {
        this.tableName = tableName;
        fillDefaults();
    }

    /**
     * Sets the fields every row of the table must carry. Runs in the constructor, before the
     * subclass's own fields are initialized.
     */
    public void fillDefaults() {
    }

    protected void setInt(String key, int value) {
        fields.put(key, Integer.toString(value));
    }

    protected void setLong(String key, long value) {
        fields.put(key, Long.toString(value));
    }

    protected void setBoolean(String key, boolean value) {
        fields.put(key, value ? "1" : "0");
    }

    protected void setString(String key, String value) {
        fields.put(key, value == null ? "" : value);
    }

    /**
     * A system property (android.os.SystemProperties), or an empty string when it cannot be read.
     */
    protected String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The table this report is a row of.
     */
    public String getReportKey() {
        return tableName;
    }

    /**
     * The row as "k=v&k=v".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field.getKey()).append('=').append(field.getValue());
        }
        return sb.toString();
    }

    /**
     * The row as UTF-8 bytes; null if UTF-8 is unavailable.
     */
    public byte[] toBytes() {
        try {
            return toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Records the row.
     */
    public void report() {
        InfocReporter.getInstance().report(getReportKey(), toString());
    }
}
