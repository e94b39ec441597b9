/*
 * Decides whether a promotional slot, named by keys such as hometop or memoryclean, may be shown
 * now. loadFromLocal parses the JSON in res.cfg and keeps only entries with a known key, sane
 * dates and an existing image file, storing them in items. canShow rereads that file when the
 * config version changes, then checks show frequency, date range and image files. recordShown
 * counts a display, and saveToLocal writes items back to the same file, at most one write per
 * minute. All state lives in one lazily created instance and its items map.
 */
package com.alterel.cloudconfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TimeUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudShowManager {
    private static CloudShowManager instance = null;

    private static boolean debugLog = false;
    public static final String HOME_TOP = "hometop";
    public static final String HOME_ICON = "homeicon";
    public static final String HOME_BOTTOM = "homebottom";
    /**
     * 垃圾清理
     */
    public static final String JUNK_FILES_CLEAN = "junkfilesclean";
    public static final String JUNK_FILES_RESULT = "junkfilesresult";
    /**
     * 内存加速
     */
    public static final String MEMORY_CLEAN = "memoryclean";
    public static final String MEMORY_RESULT = "memoryresult";
    public static final String MEMORY_NEWS = "memorynews";
    /**
     * 隐私清理
     */
    public static final String PRIVACY_CLEAN = "privacyclean";
    public static final String FLOAT_DAY = "floatday";
    public static final String FLOAT_DOING = "floatdoing";

    private String lastVersion = "";
    /**
     * Filled in the constructor; only top-level JSON keys in this set are loaded, and all others
     * are skipped.
     */
    private static final Set SHOWABLE_KEYS = new ArraySet();
    /**
     * Config dates are plain days in year-month-day form, parsed to midnight in the default time
     * zone, so range checks work a whole day at a time.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd");

    private ArrayMap items = new ArrayMap();

    public static CloudShowManager getInstance() {
        return getInstance(false);
    }

    /**
     * Set by saveToLocal when it writes. reloadIntervalMs, 60,000 ms or one minute, is the
     * shortest gap between two writes.
     */
    private long lastLoadTime = 0;
    private int reloadIntervalMs = 60*1000;

    private Context context = null;


    /**
     * The reload branch runs only for an existing instance. The public getInstance always passes
     * false, so in practice this creates the instance once, and the constructor's loadFromLocal is
     * the first load.
     */
    private static CloudShowManager getInstance(boolean reload) {
        if (instance == null) {
            instance = new CloudShowManager();
        } else if(reload) {
            instance.loadFromLocal();
        }
        return instance;
    }

    /**
     * Registers the known slot keys before loadFromLocal runs, because loading drops any key that
     * is not in SHOWABLE_KEYS.
     */
    private CloudShowManager() {
        context = MoSecurityApplication.getInstance().getApplicationContext();
        SHOWABLE_KEYS.add(HOME_TOP);
        SHOWABLE_KEYS.add(HOME_ICON);
        SHOWABLE_KEYS.add(HOME_BOTTOM);
        SHOWABLE_KEYS.add(JUNK_FILES_CLEAN);
        SHOWABLE_KEYS.add(JUNK_FILES_RESULT);
        SHOWABLE_KEYS.add(MEMORY_CLEAN);
        SHOWABLE_KEYS.add(MEMORY_RESULT);
        SHOWABLE_KEYS.add(MEMORY_NEWS);
        SHOWABLE_KEYS.add(PRIVACY_CLEAN);
        SHOWABLE_KEYS.add(FLOAT_DAY);
        SHOWABLE_KEYS.add(FLOAT_DOING);

        loadFromLocal();
    }

    /**
     * Checks run in this order: a daily cap of 0 never shows; a never-shown item, or one last
     * shown before today, has todayTimes reset to 0 and shows; a used-up cap blocks; a
     * lastShowTime in the future is pulled back to now; finally, the time since the last show must
     * reach nextShowTime hours. Example: mostTimes 3, todayTimes 1, nextShowTime 2 and a last show
     * 90 minutes ago give 5,400,000 < 7,200,000 ms, so the result is false. Resets change items in
     * memory only; nothing is saved here.
     */
    boolean shouldShow(CloudShowItem i) {
        if (i==null) return false;
        if (i.mostTimes==0) {
            if(debugLog){
                Log.d("show","most_times == 0, never show");
            }
            return false;
        }
        if (i.lastShowTime==0l) {
            if(debugLog){
                Log.d("show","start today: "+i.key);
            }
            i.todayTimes=0;
            items.put(i.key, i);
            return true;
        }

        if (!TimeUtil.isToday(i.lastShowTime)) {
            if(debugLog){
                Log.d("show","last not today: "+i.key);
            }
            i.todayTimes=0;
            items.put(i.key, i);
            return true;
        }

        if(!(i.todayTimes < i.mostTimes)) {
            if(debugLog){
                Log.d("show","arrive most times: "+i.key);
            }
            return false;
        }

        if (i.lastShowTime > System.currentTimeMillis()) {
            i.lastShowTime = System.currentTimeMillis();
            items.put(i.key, i);
        }
        if (System.currentTimeMillis() - i.lastShowTime < i.nextShowTime * 60*60*1000) {
            if(debugLog){
                Log.d("show","time wait: "+i.key);
            }
            return false;
        }
        if(debugLog){
            Log.d("show","time's up: "+i.key);
        }
        return true;
    }

    /**
     * Marks an item for update when either date fails to parse (a null included), the end day is
     * before today, the start is after the end, or the file named by localName is missing or not a
     * regular file.
     */
    private void updateAvailability(CloudShowItem item) {
        if(item != null) {
            // 检查时间有效性
            try {
                Date startTime = DATE_FORMAT.parse(item.startTime);
                Date endTime = DATE_FORMAT.parse(item.endTime);
                item.needsUpdate = endTime.getTime() < TimeUtil.getToday().getTime()
                        || (startTime.getTime() > endTime.getTime());
            } catch (Exception e) {
                item.needsUpdate = true;
            }
            // 检查是否真实存在本地
            if(!item.needsUpdate) {
                File cfg = new File(CloudCfgPaths.getConfigDir(), item.localName);
                if(TextUtils.isEmpty(item.localName) || !cfg.exists() || !cfg.isFile()) {
                    if(debugLog){
                        Log.d("show", item.key + " not exist");
                    }
                    item.needsUpdate = true;
                }
            } else {
                if(debugLog)Log.d("show", item.key+" need update");
            }
        }
    }

    /**
     * Gives each local file name the matching URL field when the JSON has no stored name, so a
     * fresh entry and a saved entry look up their files the same way.
     */
    private void fillDefaults(CloudShowItem item) {
        if(item != null) {
            if( TextUtils.isEmpty(item.localName)) {
                item.localName = item.picUrl;
            }
            if( TextUtils.isEmpty(item.nPicLocalName)) {
                item.nPicLocalName = item.noticePic;
            }
            if( TextUtils.isEmpty(item.lotteryPicName)) {
                item.lotteryPicName = item.lotteryPicUrl;
            }
        }
    }

    /**
     * getVersion returns an empty string when no version exists. lastVersion then stays empty, so
     * every call reloads from disk.
     */
    private void reloadIfChanged() {
        String iv = CloudCfgPaths.getVersion();
        if (TextUtils.isEmpty(lastVersion) || !iv.equals(lastVersion)) {
            // reload Data From Local
            if(debugLog)Log.d("show", "reload Data From Local");
            loadFromLocal();
        }
    }

    ArrayMap getItems() {
        if (items == null) {
            items = new ArrayMap();
        }
        return items;
    }

    boolean isShowable(String key) {
        return canShow(key, true);
    }
    /**
     * Returns false at once unless the festival-request preference is on. When checkTime is false,
     * shouldShow is skipped, but the date and file checks still run. The range includes both ends:
     * start <= today <= end. A key that loaded fine can still fail here on a later day, because
     * the dates are checked again on each call.
     */
    boolean canShow(String key, boolean checkTime) {
        if(PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isFestivalRequest()) {
            reloadIfChanged();
            if (items.containsKey(key)) {
                CloudShowItem i = (CloudShowItem) items.get(key);
                // shouldShow may already have reset counters in items, even when a later check
                // here returns false.
                if(checkTime && !shouldShow(i)) {
                    return false;
                }
                try {
                    // 检查时间有效性
                    Date startTime = DATE_FORMAT.parse(i.startTime);
                    Date endTime = DATE_FORMAT.parse(i.endTime);
                    Date currentDate = TimeUtil.getToday();
                    if(startTime.getTime() <= currentDate.getTime()
                            && currentDate.getTime() <= endTime.getTime()) {
                        File file = new File(CloudCfgPaths.getConfigDir(), i.localName);
                        boolean lotteryPicVisible = true;
                        // The lottery image is checked only when a name is set; with no name, only
                        // the main image decides.
                        if (!TextUtils.isEmpty(i.lotteryPicName)) {
                            if(debugLog)Log.d("show", "lotteryPicName = " + i.lotteryPicName);
                            File lotteryPicFile = new File(CloudCfgPaths.getConfigDir(), i.lotteryPicName);
                            lotteryPicVisible = lotteryPicFile.exists() && lotteryPicFile.isFile() && lotteryPicFile.canRead();
                        }
                        if(file.exists() && file.isFile() && file.canRead() && lotteryPicVisible) {
                            if(debugLog)Log.d("show","has key: "+key);
                            return true;
                        } else {
                            if(debugLog)Log.d("show", "file not exist: " + key);
                        }

                    } else {
                        if(debugLog)Log.d("show", "not in activity duration: " + key);
                    }
                } catch (ParseException e) {
                    if(debugLog){
                        Log.d("show","not containsKey: "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                if(debugLog)Log.d("show","not containsKey: "+key);
            }
        }
        return false;
    }

    /**
     * items is cleared before reading, so a missing, unreadable or malformed file leaves no items.
     * lastVersion is taken first, so reloadIfChanged compares later versions against the one seen
     * at this load.
     */
    private void loadFromLocal() {
        String contents = null;
        items.clear();
        File file = CloudCfgPaths.getConfigFile();
        lastVersion = CloudCfgPaths.getVersion();
        BufferedReader reader = null;
        if (file != null && file.exists() && file.isFile()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                StringBuffer buffer = new StringBuffer();
                String tmp = "";
                // readLine drops line breaks, so lines are joined directly; JSON does not need
                // line breaks between tokens.
                while ((tmp = reader.readLine()) != null) {
                    buffer.append(tmp);
                }
                contents = buffer.toString();
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(contents)) {
            try {
                // \/ ==> /
                contents = contents.replaceAll("\\\\/", "\\/");
                JSONObject json = new JSONObject(contents);
                // get keys
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    if (SHOWABLE_KEYS.contains(key)) {
                        // Each entry has its own try block, so one bad entry is skipped without
                        // dropping the others.
                        try {
                            JSONObject detailData = json.getJSONObject(key);
                            CloudShowItem i = new CloudShowItem();
                            // start_time and end_time are read with get, so an entry lacking
                            // either throws and is skipped. Every other field is optional and
                            // defaults to 0 or empty, except lottery_auto_show_time, which
                            // defaults to 1.
                            i.startTime = detailData.get("start_time").toString();
                            i.endTime = detailData.get("end_time").toString();
                            i.mostTimes = detailData.optInt("most_times");
                            i.nextShowTime = detailData.optInt("next_show_time");
                            JSONArray picUrlArr = detailData.optJSONArray("pic_urls");
                            if (picUrlArr != null && picUrlArr.length() > 0) {
                                // Only the first URL in pic_urls is kept.
                                i.picUrl = picUrlArr.getString(0);
                                if (i.picUrl == null) {
                                    i.picUrl = "";
                                }
                            }
                            i.playShow = detailData.optInt("play_show");
                            i.notice = detailData.optString("notice");
                            i.noticePic = detailData.optString("notice_pic");
                            i.lotteryNoticeTwitter = detailData.optString("lottery_notice_twitter");
                            i.lotteryNoticeFacebook = detailData.optString("lottery_notice_facebook");
                            i.lotteryNoticeGplus = detailData.optString("lottery_notice_gplus");
                            i.lotteryNoticeWeixin = detailData.optString("lottery_notice_weixin");
                            i.lotteryNoticeQqSpace = detailData.optString("lottery_notice_qq_space");
                            i.lotteryNoticeWeibo = detailData.optString("lottery_notice_weibo");
                            i.lotteryPicUrl = detailData.optString("lottery_pic_url");
                            i.lotteryUrl = detailData.optString("lottery_url");
                            i.lotteryType = detailData.optInt("lottery_type");
                            i.lotteryAutoShow = detailData.optInt("lottery_auto_show");
                            i.lotteryAutoShowTime = detailData.optInt("lottery_auto_show_time", 1);
                            i.lotteryAutoTodayShowTime = detailData.optInt("lottery_auto_today_show_time");
                            i.lotterySpecialNotice = detailData.optString("lottery_special_notice");
                            i.lastModify = detailData.optLong("last_modify", 0l);

                            i.key = key;
                            i.localName = detailData.optString("localName");

                            //for cache
                            i.lastShowTime = detailData.optLong("lastShowTime", 0l);
                            i.todayTimes = detailData.optInt("todayTimes", 0);
                            i.nPicLocalName = detailData.optString("nPicLocalName");

                            i.lotteryPicName = detailData.optString("lotteryPicName");

                            // Defaults must be filled before updateAvailability runs, because it
                            // checks the file named by localName.
                            fillDefaults(i);
                            updateAvailability(i); // update availability

                            // 仅加载有效项
                            if(!i.needsUpdate) {
                                if(debugLog) Log.d("show", i.toString());
                                items.put(key, i);
                                if(debugLog)Log.d("show", String.format("%s: load", key));
                            } else {
                                if(debugLog)Log.d("show",  String.format("%s: not load", key));
                            }
                        } catch (Exception e) {
                            // explain error
                            if(debugLog){
                                Log.d("show","explain error");
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if(debugLog){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Skips the write when the last one was at most reloadIntervalMs ago. With a write at time t,
     * a call at t+30 s returns at once and a call at t+61 s writes. Math.abs also lets a write
     * through when the clock has moved back by more than the interval. A skipped write leaves
     * memory unchanged, but the file keeps the older state.
     */
    private synchronized void saveToLocal() {
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) <= reloadIntervalMs) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        File file = CloudCfgPaths.getConfigFile();
        if (file != null) {
            // A directory standing at the file's path is deleted so the file can be created.
            if (file.isDirectory()) {
                file.delete();
            }
            if (!file.exists()) {
                try {
                    boolean result = file.createNewFile();
                    if (!result) {
                        return;
                    }
                } catch (IOException e) {
                    return;
                }
            }

            BufferedWriter writer = null;

            try {
                writer = new BufferedWriter(new FileWriter(file));
                JSONObject json = new JSONObject();
                // Each item goes through its toString JSON, so the file uses the same keys that
                // loadFromLocal reads; an item whose text fails to parse is left out. The write
                // replaces the whole file, so only entries currently in items remain.
                for (String key : ((Set<String>) items.keySet())) {
                    CloudShowItem i = (CloudShowItem) items.get(key);
                    try {
                        json.put(key, new JSONObject(i.toString()));
                    } catch (JSONException e) {
                        if (debugLog) {
                            e.printStackTrace();
                        }
                    }
                }

                writer.write(json.toString());
                writer.flush();
                if (debugLog) {
                    Log.e("show", "saveToLocal success");
                }
            } catch (Exception e) {
                if (debugLog) {
                    Log.e("show", "saveToLocal failed");
                    e.printStackTrace();
                }
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

     }
    /**
     * An unknown or unloaded key is ignored. Otherwise it records a display now; shouldShow resets
     * todayTimes on the first show of a day, before this line increments it.
     */
    void recordShown(String key) {
        CloudShowItem n = (CloudShowItem) items.get(key);
        if ( n != null) {
            n.lastShowTime = System.currentTimeMillis();
            n.todayTimes += 1;
            if(debugLog)Log.d("show",String.format("%s's todayTimes=%s",key,n.todayTimes));
            putItem(n.key, n);
        }
    }

    /**
     * Updates memory at once; the disk write is subject to saveToLocal's one-minute limit.
     */
    void putItem(String key, CloudShowItem item) {
        items.put(key, item);
        saveToLocal();
    }

}
