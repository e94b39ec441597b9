package com.alterel.cloudconfig;

import android.text.TextUtils;

import java.util.Locale;

/**
 * A cloud config message: a format text from the config and its arguments, formatted in a
 * locale. buildKey names the config key of a message id in a language.
 */
public class CloudConfigKeys {

    private final Locale locale;
    private final String format;
    private final Object[] args;

    private CloudConfigKeys(Locale locale, String format, Object[] args) {
        this.locale = locale;
        this.format = format;
        this.args = args;
    }

    /**
     * The key of message id in a language, e.g. 40101001 and "en_US" give "40101001_en_US".
     */
    public static String buildKey(int id, String language) {
        return TextUtils.isEmpty(language) ? Integer.toString(id) : id + "_" + language;
    }

    /**
     * Null when the format text is empty.
     */
    public static CloudConfigKeys create(Locale locale, String format, Object... args) {
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        return new CloudConfigKeys(locale != null ? locale : Locale.getDefault(), format,
                args != null ? args : new Object[0]);
    }

    public Locale getLocale() {
        return locale;
    }

    public String getFormat() {
        return format;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * The formatted text; the format text itself when the arguments do not fit it.
     */
    public String getText() {
        if (args.length == 0) {
            return format;
        }
        try {
            return String.format(locale, format, args);
        } catch (Exception e) {
            return format;
        }
    }

    @Override
    public String toString() {
        return getText();
    }
}
