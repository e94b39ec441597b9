/*
 * Decides whether private-data reporting is enabled and keeps the answer with its timestamp in
 * preferences. request posts a RecommendRequest to a task queue whose RecommendCallback listener
 * calls back into checkPrivateDataPermission. That method reuses the stored flag while it is under
 * four hours old; otherwise it asks the server or, when offline, falls back on the stored or
 * default flag.
 */
package com.alterel.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.launcher.HttpConnector;
import com.alterel.launcher.UrlBuilder;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.util.NetworkUtils;
import com.ixvatra.security.util.TaskQueue;
import com.ixvatra.security.util.TaskQueueBuilder;

public class RecommendController {
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, which is four hours; the product fits in int before
     * widening to long.
     */
    private static final long CACHE_INTERVAL_MS = 4*60*60*1000;
    public  static final String SEPARATOR                         = "_";
    public  static final String KEY_MAIN_RECOMMEND_OPEN          = "cmmainrecommendopen";
    public  static final String KEY_FUNC_RECOMMENDATION           = "cmrecommendationofmain";
    /**
     * Regex form of three literal asterisks, matching "***".
     */
    public static final String ESCAPED_STAR_PATTERN = "\\*\\*\\*";

    private final String CONTROLLER_PAGE = "controller.php";
    private final String CONFIG_SECTION_KEY = "dpr_con";

    /**
     * getInstance creates it on the first call.
     */
    private static RecommendController instance = null;

    private TaskQueue requestQueue = null;

    public RecommendController() {
        TaskQueueBuilder factory = new TaskQueueBuilder();
        // The listener is given this controller, so requests posted to the queue come back to
        // checkPrivateDataPermission.
        requestQueue = factory.setTimeout(17000).setListener(new RecommendCallback(this)).build();
    }

    public static RecommendController getInstance() {
        if (null == instance) {
            instance = new RecommendController();
        }
        return instance;
    }

    public void request(RecommendListener callback) {
        if (null == callback) {
            return;
        }
        RecommendRequest request = new RecommendRequest(this, RecommendRequest.TYPE_PRIVATE,
                callback);
        requestQueue.post(request);
    }

    final void checkPrivateDataPermission(RecommendListener callback) {
        if (null == callback) {
            return;
        }
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        PrefsManager prefs = PrefsManager.getInstance(context);
        String keyValue = prefs.getInfocReportAvailable();
        // The stored value is read as "time-flag", and fewer than two tokens means no flag has
        // been saved yet.
        String[] tokens = keyValue.split("-");
        boolean firstTime = tokens.length < 2;
        long lastRequestTime = Long.parseLong(tokens[0], 10);
        long curTime = System.currentTimeMillis();
        // 必须在一定时间间隔发一次控制请求
        if (curTime - lastRequestTime > CACHE_INTERVAL_MS || firstTime) {
            // 无网络的时候沿用上次的配置，首次则默认为 1
            if (NetworkUtils.isNetworkAvailable(context) == false) {
                // When offline on first use, reporting defaults to enabled and the current time is
                // stored, so the next refresh waits four hours.
                if (firstTime) {
                    callback.onResult(RecommendType.REP_PRIVATE_DATA, true, null);
                    prefs.setInfocReportAvailable(curTime, "1");
                } else {
                    callback.onResult(RecommendType.REP_PRIVATE_DATA, tokens[1].equalsIgnoreCase("1"), null);
                }
                return;
            }
            // 发送控制请求
            String url = buildUrl(RecommendType.REP_PRIVATE_DATA);
            byte[] respondBytes = null;
            try {
                // A download exception is printed and leaves respondBytes null, which counts as
                // failure.
                respondBytes = HttpConnector.download(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean success = false;
            String response = null;
            if (respondBytes != null && respondBytes.length > 0) {
                success = true;
                response = new String(respondBytes);
            }
            // 请求没有成功，或返回结果与标记不一致，则记为 1
            if (success == false || response.equals(CONFIG_SECTION_KEY) == false) {
                prefs.setInfocReportAvailable(curTime, "1");
                callback.onResult(RecommendType.REP_PRIVATE_DATA, true, null);
                return;
            }
            // 返回结果与标记一致，则记为 0
            else {
                prefs.setInfocReportAvailable(curTime, "0");
                callback.onResult(RecommendType.REP_PRIVATE_DATA, false, null);
                return;
            }
        }
        // 不用向服务器发控制请求，提取配置即可
        else {
            // Under four hours old, the stored flag is returned without network access.
            callback.onResult(RecommendType.REP_PRIVATE_DATA, tokens[1].equalsIgnoreCase("1"),
                    null);
            return;
        }
    }

    private String buildUrl(RecommendType type) {
        String url = null;
        String updateUrl = UpdateManager.getInstance().getServerUrl();
        if (TextUtils.isEmpty(updateUrl)) {
            // This returns null when the server URL is empty.
            return url;
        }
        // Joins the server URL, the controller page and a per-type suffix; UNKNOWTYPE adds no
        // suffix.
        url = updateUrl + CONTROLLER_PAGE;
        switch (type) {
        case MAINRECOMMEND:
            url += UrlBuilder.mainRecommendUrl();
            break;
        case FUNCRECOMMEND:
            url += UrlBuilder.funcRecommendUrl();
            break;
        case REP_PRIVATE_DATA:
            url += UrlBuilder.dprUrl();
            break;
        default:
            break;
        }
        return url;
    }
}
