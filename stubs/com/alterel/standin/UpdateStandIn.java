/*
 * Stand-in for update.example and www.update.example: the version list (locker/getversions.php),
 * the advert resource list and its zips (api/GetRes, res/), the cloud config manifest and files
 * (cloudconfig.php, cloud/), the app and data version INIs with the files they describe
 * (update/locker/, update/data/), push.php, the advert switches (locker/launch.php, onshow.php),
 * controller.php, the push command file (push/) and the push report posts. Every INI and list is
 * built from the files it holds, so sizes, md5s and versions match what it serves.
 */
package com.alterel.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class UpdateStandIn {

    /** The app package held; the installed app is 1.7.2 Beta (version code 10730185). */
    static final String APP_VERSION = System.getProperty("standin.app.version", "1.7.3");
    static final String DATA_VERSION = "1.0.0.1";
    /** Version of the game module, also the SQLite user_version of the database served (the app ships 1). */
    static final int GAME_DB_VERSION = 2;
    /** Version of the notify_config module (the app ships 1.0.0.1). */
    static final String NOTIFY_CONFIG_VERSION = "1.0.0.2";
    /** Game packages of the game module's table TAB_GAME, stored as the hash codes of their names. */
    private static final String[] GAMES = {"com.example.racing", "com.example.chess", "com.example.puzzle"};
    /** Packages of the notify_config module's packed list, by hash code. */
    private static final String[] NOTIFY_PACKAGES = {"com.example.flashlight", "com.example.battery"};
    static final String RES_VERSION = "3";
    static final String LAUNCH_VERSION = "2";
    static final String ONSHOW_VERSION = "2";
    static final String PUSH_VERSION = "2";
    /** Cloud config files: section, version, body lines. */
    private static final String[][] CLOUD_FILES = {
        {"app_weather", "2", "app_weather_open=1", "app_weather_gps_non_request_range=1000", "app_weather_gps_expires=2592000"},
        {"switch", "1", "label_name_cache_switch=1"},
        {"junk_settings", "3", "JunkReminderOriTime=3", "JunkReminderOriSize=100"},
        {"string_info", "1", "string_version=1"},
    };
    /** Mobile country codes (Europe) where private data reports need consent: controller.php says dpr_con. */
    private static final List<String> CONSENT_MCCS = Arrays.asList("202", "204", "206", "208", "214", "222", "228",
            "232", "234", "238", "240", "242", "244", "260", "262", "268", "270", "272");

    /** Served files by path without the leading '/'. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Push registrations and actions received, one form body each. */
    final List<String> pushReports = Collections.synchronizedList(new ArrayList<>());

    UpdateStandIn() {
        // App package, its info INI (zipped) and the version INI describing both.
        String apkPath = "locker/alterel-" + APP_VERSION + ".apk";
        byte[] apk = StandInServer.zip("AndroidManifest.txt", "package=com.alterel.locker\nversionName=" + APP_VERSION + "\n");
        put("update/" + apkPath, apk);
        String appInfo = "[global]\ndescription=Version " + APP_VERSION + ": faster unlock, weather fixes.\n"
                + "[alterel.apk]\npath=" + apkPath + "\n" + sizeMd5(apk);
        byte[] appInfoZip = StandInServer.zip("app_info.ini", appInfo);
        put("update/locker/app_info.zip", appInfoZip);
        put("update/locker/version_app.ini", ("[version]\nalterel.apk=" + APP_VERSION + "\nalterel.apk_minvercode=1\n"
                + "alterel.apk_switch=2\n[info]\npath=locker/app_info.zip\n" + sizeMd5(appInfoZip)
                + "zipped=1\nzipmd5=" + StandInServer.md5(appInfo.getBytes(StandardCharsets.UTF_8)) + "\n").getBytes(StandardCharsets.UTF_8));

        // Data modules game (strings2_game.db) and notify_config (notify_config.dat), which the
        // app's version.ini registers, and their INIs.
        String[] hashes = new String[GAMES.length];
        for (int i = 0; i < GAMES.length; i++) {
            hashes[i] = Integer.toString(GAMES[i].hashCode());
        }
        byte[] game = sqlite(GAME_DB_VERSION, "TAB_GAME", "pkgname", hashes);
        put("update/data/strings2_game.db", game);
        // A big-endian int32 count, then one int32 package name hash code per entry.
        ByteBuffer notify = ByteBuffer.allocate(4 + 4 * NOTIFY_PACKAGES.length).putInt(NOTIFY_PACKAGES.length);
        for (String pkg : NOTIFY_PACKAGES) {
            notify.putInt(pkg.hashCode());
        }
        put("update/data/notify_config.dat", notify.array());
        byte[] dataInfo = ("[global]\ndescription=Game list " + GAME_DB_VERSION + ", notify config " + NOTIFY_CONFIG_VERSION + "\n"
                + "[game]\npath=strings2_game.db\n" + sizeMd5(game)
                + "[notify_config]\npath=notify_config.dat\n" + sizeMd5(notify.array())).getBytes(StandardCharsets.UTF_8);
        put("update/locker/data_info.ini", dataInfo);
        put("update/locker/version_data.ini", ("[version]\ndata=" + DATA_VERSION + "\ndata_switch=8\ngame=" + GAME_DB_VERSION
                + "\ngame_minvercode=1\nnotify_config=" + NOTIFY_CONFIG_VERSION + "\nnotify_config_minvercode=1\n"
                + "[info]\npath=locker/data_info.ini\n" + sizeMd5(dataInfo)).getBytes(StandardCharsets.UTF_8));

        // Advert resource op2: des.txt names the push INI.
        long now = System.currentTimeMillis() / 1000L;
        put("res/op2_" + RES_VERSION + ".zip", StandInServer.zip(
                "des.txt", "[version]\nver=" + RES_VERSION + "\n[ini]\nini1=push.ini\n",
                "push.ini", "[in_openapp]\ncontent=See the weather on your lock screen.\npushversion=" + RES_VERSION
                        + "\nprobability=10000\nstarttime=" + now + "\nendtime=" + (now + 14 * 86400L)
                        + "\nposition=1\naction=1\ntitle=Weather\nbtn1=Later\nbtn2=Open\n"
                        + "packagename=com.alterel.locker\nclassname=com.alterel.settings.WeatherSettingsActivity\n"
                        + "[notification]\ncontent=Clean up your phone from the lock screen.\npushversion=" + RES_VERSION
                        + "\naction=openactivity\ntitle=Locker tips\npackagename=com.alterel.locker\n"
                        + "classname=com.alterel.ui.cover.MainActivity\n"));

        // Command file of push channel 1015 (action 7000, widget filter), named by GCM messages.
        put("push/widget_filter.txt", "com.example.clock\ncom.example.weather\n".getBytes(StandardCharsets.UTF_8));

        // Cloud config files and the manifest (main_cfg version = the newest file version).
        StringBuilder manifest = new StringBuilder();
        String newest = "1";
        for (String[] f : CLOUD_FILES) {
            byte[] body = ("[" + f[0] + "]\n" + String.join("\n", Arrays.copyOfRange(f, 2, f.length)) + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            put("cloud/" + f[0] + ".ini", body);
            manifest.append("[").append(f[0]).append("]\nversion=").append(f[1]).append("\npath=cloud/").append(f[0])
                    .append(".ini\nmd5=").append(StandInServer.md5(body)).append("\n");
            newest = compareVersions(f[1], newest) > 0 ? f[1] : newest;
        }
        put("cloudconfig.php", ("[main_cfg]\nversion=" + newest + "\n" + manifest).getBytes(StandardCharsets.UTF_8));

        put("locker/launch.php", ("{\"data\":{\"showgift_kingmob\":false,\"show_appwall\":true,"
                + "\"show_adview_kingmob\":false,\"kingmob_network_type\":1}}").getBytes(StandardCharsets.UTF_8));
        put("locker/onshow.php", ("{\"isshow\":true,\"isnew\":true,\"recommendid\":" + ONSHOW_VERSION
                + ",\"app\":[{\"app_name\":\"Alterel Cleaner\"},{\"app_name\":\"Alterel Battery\"}]}").getBytes(StandardCharsets.UTF_8));
    }

    void handle(HttpExchange ex) throws IOException {
        String path = StandInServer.path(ex).replaceFirst("^/+", "");
        Map<String, String> q = StandInServer.query(ex);
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = StandInServer.parseForm(new String(StandInServer.body(ex), StandardCharsets.UTF_8));
            boolean known = path.equals("locker/push_reg.php") || path.equals("locker/push_action.php");
            boolean complete = path.endsWith("reg.php") ? !form.getOrDefault("regid", "").isEmpty() : form.containsKey("pushid");
            if (known && complete) {
                pushReports.add(path + " " + form);
                StandInServer.send(ex, 200, "text/plain", "ok");
            } else {
                StandInServer.send(ex, known ? 400 : 404, "text/plain", known ? "missing fields" : "unknown script");
            }
        } else if (path.equals("locker/getversions.php")) {
            StandInServer.send(ex, 200, "application/json", "{\"data\":{\"upDatabase\":\"" + DATA_VERSION
                    + "\",\"adresource\":\"" + RES_VERSION + "\",\"advlaunch\":\"" + LAUNCH_VERSION
                    + "\",\"advonshow\":\"" + ONSHOW_VERSION + "\"},\"dns\":[\"127.0.0.1\"],\"dnscn\":[\"127.0.0.1\"]}");
        } else if (path.equals("api/GetRes")) {
            String zip = "res/op2_" + RES_VERSION + ".zip";
            StandInServer.send(ex, 200, "application/json", "{\"ver\":\"" + RES_VERSION + "\",\"data\":[{\"name\":\"op2\",\"ver\":\""
                    + RES_VERSION + "\",\"id\":\"op2\",\"url\":\"http://www.update.example/" + zip
                    + "\",\"allow\":\"all\",\"validate\":0,\"md5\":\"" + StandInServer.md5(files.get(zip)) + "\"}]}");
        } else if (path.equals("cloudconfig.php") && !"main_cfg".equals(q.get("cloudcfgtype"))) {
            StandInServer.send(ex, 404, "text/plain", "unknown cloudcfgtype");
        } else if (path.equals("push.php")) {
            StandInServer.send(ex, 200, "text/plain", pushConfig(q.get("apkversion")));
        } else if (path.equals("controller.php")) {
            if ("dpr".equals(q.get("recommendedtype"))) {
                StandInServer.send(ex, 200, "text/plain", CONSENT_MCCS.contains(q.get("mcc")) ? "dpr_con" : "dpr_ok");
            } else {
                StandInServer.send(ex, 404, "text/plain", "unknown recommendedtype");
            }
        } else if (files.containsKey(path)) {
            boolean ini = path.endsWith(".ini") || path.endsWith(".php");
            StandInServer.send(ex, 200, ini ? "text/plain; charset=utf-8" : "application/octet-stream", files.get(path));
        } else {
            StandInServer.send(ex, 404, "text/plain", "not found: " + path);
        }
    }

    /**
     * push.php: an update push aimed at the asking version when the held app is newer, and a URL
     * push (the news page) for every version.
     */
    private static String pushConfig(String apkVersion) {
        StringBuilder ini = new StringBuilder("[pushconfig]\npushversion=" + PUSH_VERSION + "\nmaxpushcount=2\n");
        // Deadline in GMT+8 as year.month.day.hour, month counted from 0 like android.text.format.Time;
        // the clock is the one the app reads (Robolectric's when this runs in its sandbox).
        ZonedDateTime end = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneOffset.ofHours(8)).plusDays(14);
        String deadline = end.getYear() + "." + (end.getMonthValue() - 1) + "." + end.getDayOfMonth() + "." + end.getHour();
        if (apkVersion != null && compareVersions(APP_VERSION, apkVersion) > 0) {
            ini.append("[updatepush]\npushversion=").append(PUSH_VERSION).append("\ntargetversion=").append(apkVersion)
                    .append("\nprobability=1000\ndeadline=").append(deadline)
                    .append("\nnewversion=").append(APP_VERSION).append("\nnotifytitle=Update available\nnotifycontent=Version ")
                    .append(APP_VERSION).append(" is ready to install.\n");
        }
        ini.append("[urlpush]\npushversion=").append(PUSH_VERSION).append("\nprobability=1000\ndeadline=").append(deadline)
                .append("\nnotifytitle=Locker news\nnotifycontent=See what is new in the lock screen.")
                .append("\nnotifyurl=http://update.example/locker/news.html\n");
        return ini.toString();
    }

    private void put(String path, byte[] data) {
        files.put(path, data);
    }

    private static String sizeMd5(byte[] data) {
        return "size=" + data.length + "\nmd5=" + StandInServer.md5(data) + "\n";
    }

    /** Dotted numeric versions; a missing part counts as 0 and a non-number as -1. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A valid two-page SQLite 3 database with the given user_version: the schema on page 1 and on
     * page 2 one table of one text column holding the rows (short ones, a few).
     */
    private static byte[] sqlite(int userVersion, String table, String column, String... rows) {
        ByteBuffer b = ByteBuffer.allocate(2 * 4096);
        b.put("SQLite format 3\u0000".getBytes(StandardCharsets.ISO_8859_1));
        b.putShort((short) 4096).put((byte) 1).put((byte) 1).put((byte) 0).put((byte) 64).put((byte) 32).put((byte) 32);
        // change counter, pages, freelist trunk, freelist count, schema cookie, schema format,
        // cache size, largest root page, text encoding (UTF-8), user_version
        b.putInt(1).putInt(2).putInt(0).putInt(0).putInt(1).putInt(4).putInt(0).putInt(0).putInt(1).putInt(userVersion);
        b.position(92);
        b.putInt(1).putInt(3045000);
        leafPage(b, 0, 100, record("table", table, table, 2, "CREATE TABLE " + table + " (" + column + " TEXT)"));
        byte[][] records = new byte[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            records[i] = record(rows[i]);
        }
        leafPage(b, 4096, 0, records);
        return b.array();
    }

    /**
     * A table leaf b-tree page at page (its header at headerAt) holding the records as rows 1, 2, ...
     * from the page end down; cell offsets count from the page start.
     */
    private static void leafPage(ByteBuffer b, int page, int headerAt, byte[]... records) {
        int content = 4096;
        for (int i = 0; i < records.length; i++) {
            content -= records[i].length + 2;
            b.position(page + content);
            // payload size and rowid, one-byte varints
            b.put((byte) records[i].length).put((byte) (i + 1)).put(records[i]);
            b.putShort(page + headerAt + 8 + 2 * i, (short) content);
        }
        // table leaf, no freeblock, the cell count, where the content starts, no fragments
        b.position(page + headerAt);
        b.put((byte) 0x0D).putShort((short) 0).putShort((short) records.length).putShort((short) content).put((byte) 0);
    }

    /** A record of texts and small integers in SQLite's record format, every header entry one byte. */
    private static byte[] record(Object... values) {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        header.write(values.length + 1);
        for (Object value : values) {
            if (value instanceof Integer) {
                // serial type 1: an 8-bit integer
                header.write(1);
                body.write((Integer) value);
            } else {
                // serial type 13 + 2n: a text of n bytes
                byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
                header.write(13 + 2 * text.length);
                body.write(text, 0, text.length);
            }
        }
        header.write(body.toByteArray(), 0, body.size());
        return header.toByteArray();
    }
}
