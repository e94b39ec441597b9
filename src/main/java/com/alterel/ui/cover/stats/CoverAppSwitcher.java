package com.alterel.ui.cover.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Learns which apps the user goes to from which. Every app switch seen by the service is counted
 * (from one package to another, or from the home screen when from is null), together with how
 * often each app was opened today and in all. search(pkg) suggests the apps most often opened
 * after pkg, topped up with the most used apps, for the cover's suggestion mode.
 */
public class CoverAppSwitcher {

    /**
     * Suggestions fill the five slots next to the held icon.
     */
    public static final int SUGGESTION_COUNT = 5;

    private static final String PREFS_NAME = "cover_app_switcher";
    private static final String KEY_SWITCHES = "switches";
    private static final String KEY_TOTAL = "total_usage";
    private static final String KEY_TODAY = "today_usage";
    private static final String KEY_DAY = "day";

    private static CoverAppSwitcher instance;

    private final SharedPreferences prefs;
    /**
     * from package -> (to package -> count).
     */
    private final Map<String, Map<String, Integer>> switches = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Integer> totalUsage = new HashMap<String, Integer>();
    private final Map<String, Integer> todayUsage = new HashMap<String, Integer>();
    private long day;

    private CoverAppSwitcher(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    /**
     * Called once when the service starts; loads what was learned before.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CoverAppSwitcher(context.getApplicationContext());
        }
    }

    public static synchronized CoverAppSwitcher getInstance(Context context) {
        init(context);
        return instance;
    }

    /**
     * The user went from one app (null for the home screen or the cover) to another.
     */
    public synchronized void onSwitch(String from, String to) {
        if (TextUtils.isEmpty(to)) {
            return;
        }
        rollDay(System.currentTimeMillis());
        if (!TextUtils.isEmpty(from) && !from.equals(to)) {
            Map<String, Integer> targets = switches.get(from);
            if (targets == null) {
                targets = new HashMap<String, Integer>();
                switches.put(from, targets);
            }
            increment(targets, to);
        }
        increment(totalUsage, to);
        increment(todayUsage, to);
        save();
    }

    /**
     * Up to SUGGESTION_COUNT packages to offer next to pkg: those most often opened after pkg,
     * then those used most today, then in all. pkg itself is never in the list.
     */
    public synchronized List<String> search(String pkg) {
        rollDay(System.currentTimeMillis());
        List<String> result = new ArrayList<String>();
        Map<String, Integer> targets = pkg == null ? null : switches.get(pkg);
        if (targets != null) {
            addTop(result, targets, pkg);
        }
        addTop(result, todayUsage, pkg);
        addTop(result, totalUsage, pkg);
        return result;
    }

    private static void addTop(List<String> result, Map<String, Integer> usages, String exclude) {
        if (result.size() >= SUGGESTION_COUNT || usages.isEmpty()) {
            return;
        }
        List keys = RankingUtils.topKeys(usages, usages.size());
        for (Object key : keys) {
            if (result.size() >= SUGGESTION_COUNT) {
                break;
            }
            String name = (String) key;
            if (!name.equals(exclude) && !result.contains(name)) {
                result.add(name);
            }
        }
    }

    private static void increment(Map<String, Integer> counts, String key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    /**
     * Today's counts start again at local midnight.
     */
    private void rollDay(long now) {
        long today = RankingUtils.startOfDay(now);
        if (today != day) {
            day = today;
            todayUsage.clear();
        }
    }

    private void load() {
        try {
            JSONObject switchesJson = new JSONObject(prefs.getString(KEY_SWITCHES, "{}"));
            Iterator fromKeys = switchesJson.keys();
            while (fromKeys.hasNext()) {
                String from = (String) fromKeys.next();
                Map<String, Integer> targets = new HashMap<String, Integer>();
                readCounts(switchesJson.getJSONObject(from), targets);
                switches.put(from, targets);
            }
            readCounts(new JSONObject(prefs.getString(KEY_TOTAL, "{}")), totalUsage);
            readCounts(new JSONObject(prefs.getString(KEY_TODAY, "{}")), todayUsage);
        } catch (JSONException e) {
            switches.clear();
            totalUsage.clear();
            todayUsage.clear();
        }
        day = prefs.getLong(KEY_DAY, 0L);
    }

    private static void readCounts(JSONObject json, Map<String, Integer> counts) throws JSONException {
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            counts.put(key, json.getInt(key));
        }
    }

    private void save() {
        try {
            JSONObject switchesJson = new JSONObject();
            for (Map.Entry<String, Map<String, Integer>> entry : switches.entrySet()) {
                switchesJson.put(entry.getKey(), new JSONObject(entry.getValue()));
            }
            prefs.edit()
                    .putString(KEY_SWITCHES, switchesJson.toString())
                    .putString(KEY_TOTAL, new JSONObject(totalUsage).toString())
                    .putString(KEY_TODAY, new JSONObject(todayUsage).toString())
                    .putLong(KEY_DAY, day)
                    .apply();
        } catch (JSONException e) {
            // The counts stay in memory; they are written again with the next switch.
        }
    }
}
