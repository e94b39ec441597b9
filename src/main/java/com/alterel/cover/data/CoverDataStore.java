package com.alterel.cover.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The text each app last showed while in the foreground, kept until the screen goes off.
 */
public class CoverDataStore {

    private static CoverDataStore instance;

    private final Map<String, String> appTexts = new HashMap<String, String>();

    public static synchronized CoverDataStore getInstance() {
        if (instance == null) {
            instance = new CoverDataStore();
        }
        return instance;
    }

    public void setAppText(String pkg, String text) {
        synchronized (appTexts) {
            appTexts.put(pkg, text);
        }
    }

    /**
     * Forgets the texts collected since the last reset.
     */
    public void reset() {
        synchronized (appTexts) {
            appTexts.clear();
        }
    }

    /**
     * Releases the store when its service goes away; the next getInstance starts a new one.
     */
    public void close() {
        reset();
        synchronized (CoverDataStore.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
