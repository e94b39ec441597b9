/*
 * Names the INI sections and keys the push models read. in_openapp, in_urlpush and notification
 * are the section names PushManager.createPush recognises. The other entries are keys looked up
 * within a section by the load methods.
 */
package com.ixvatra.security.update.push.model;

public class PushKeys {

    /**
     * The fields are static but not final, so assigning one changes every later lookup that uses
     * it.
     */
    public static String fromWhere = "from_where";
    public static String pushNotification = "push_notification";
    public static String msgBox = "msg_box";
    public static String inUrlPush = "in_urlpush";
    public static String inOpenApp = "in_openapp";
    public static String notification = "notification";
    public static String content = "content";
    public static String pushVersion = "pushversion";
    public static String probability = "probability";
    public static String startTime = "starttime";
    public static String endTime = "endtime";
    public static String position = "position";
    public static String channel = "channel";
    /**
     * Read twice: as a string by createPush to pick the notification kind, and as a number by
     * PushMessage.load.
     */
    public static String action = "action";
    public static String havePkg = "havepkg";
    public static String noPkg = "nopkg";

    public static String section = "section";
    public static String pushId = "pushid";
    public static String reportRatio = "report_ratio";

    /**
     * Read by both NotificationPush and OpenAppPush into their own fields.
     */
    public static String packageName = "packagename";
    public static String className = "classname";
    public static String data = "data";
    public static String data1 = "data1";

    /**
     * Read by ButtonUrlPush.load together with url.
     */
    public static String btn1 = "btn1";
    public static String btn2 = "btn2";
    public static String url = "url";
    public static String urlGp = "urlgp";
    public static String urlIcon = "urlicon";

    public static String sePriority = "se_priority";
    public static String seSummary = "se_summary";
    public static String seTitle = "se_title";
    public static String seIsHot = "se_is_hot";
    public static String seUrl = "se_url";
    public static String seUrlType = "se_url_type";
    public static String seShowScale = "se_show_scale";
    public static String seRbtnAct = "se_rbtn_act";

    /**
     * Read by ContentPush.load.
     */
    public static String title = "title";

    public static String maxApkVersion = "maxapkversion";
    public static String minApkVersion = "minapkversion";
    public static String targetApkVersion = "targetapkversion";
    public static String md5                = "md5";
    public static String compressed         = "compressed";
}
