/*
 * Carries one promotional display entry: its date range, display limits, image and notice text,
 * share texts and lottery settings. It also holds locally tracked fields, such as how often it was
 * shown today. CloudShowManager fills it from the config JSON and writes it back through toString,
 * whose keys match the ones it reads, so the tracked fields survive a save and reload. equals
 * compares most string and counter fields, and esc keeps the toString output valid JSON.
 */
package com.alterel.cloudconfig;

public class CloudShowItem {
    public static final int MODE_NONE = 0;
    public static final int MODE_DEFAULT = 1;
    /**
     * MODE_ONCE has the same value as MODE_DEFAULT, 1, so the two cannot be told apart.
     */
    public static final int MODE_ONCE = MODE_DEFAULT;
    public static final int MODE_REPEAT = 2;
    public boolean needsUpdate; // 是否需要更新

    public String startTime = "";
    public String endTime = "";

    /**
     * mostTimes is the daily cap, and CloudShowManager never shows an item whose cap is 0.
     * nextShowTime is the minimum gap between shows in hours; CloudShowManager multiplies it by
     * 3,600,000 to get milliseconds.
     */
    public int mostTimes = 0;
    public int nextShowTime = 0;

    public String picUrl = "";

    public int playShow = 0;
    public String notice = "";
    public String noticePic = "";

    public String lotteryNoticeTwitter = "";
    public String lotteryNoticeFacebook = "";
    public String lotteryNoticeGplus = "";
    public String lotteryNoticeWeixin = "";
    public String lotteryNoticeQqSpace = "";
    public String lotteryNoticeWeibo = "";
    public String lotteryPicUrl = "";
    public String lotteryUrl = "";
    public int lotteryType = 0;
    public String lotterySpecialNotice="";

    public int lotteryAutoShow = MODE_NONE;
    public int lotteryAutoShowTime = 0;
    public int lotteryAutoTodayShowTime = MODE_NONE;

    public long lastModify = 0l;

    // ext properties
    public String key = "";

    /**
     * File name under the config directory that must exist for the item to show; it falls back to
     * picUrl when the JSON gives none.
     */
    public String localName = "";

    /**
     * Epoch milliseconds of the last show, or 0 if it was never shown. Together with todayTimes it
     * drives the daily count in CloudShowManager.shouldShow.
     */
    public long lastShowTime = 0;
    public int todayTimes = 0;
    public String nPicLocalName = "";
    public String lotteryPicName = "";

    /**
     * Calls equals on each string field of the argument, so it relies on those fields being
     * non-null; the "" initial values and the optString defaults provide that. picUrl, noticePic,
     * lotteryPicUrl, lotteryType, the auto-show fields, lastShowTime, todayTimes and needsUpdate
     * take no part in the comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CloudShowItem)) {
            return false;
        }
        CloudShowItem i = (CloudShowItem) obj;
        return (i.startTime.equals(startTime)
                && i.endTime.equals(endTime)
                && i.mostTimes == mostTimes
                && i.nextShowTime == nextShowTime
                && i.playShow == playShow
                && i.notice.equals(notice)
                && i.lotteryNoticeTwitter.equals(lotteryNoticeTwitter)
                && i.lotteryNoticeFacebook.equals(lotteryNoticeFacebook)
                && i.lotteryNoticeGplus.equals(lotteryNoticeGplus)
                && i.lotteryNoticeWeixin.equals(lotteryNoticeWeixin)
                && i.lotteryNoticeQqSpace.equals(lotteryNoticeQqSpace)
                && i.lotteryNoticeWeibo.equals(lotteryNoticeWeibo)
                && i.lotteryUrl.equals(lotteryUrl)
                && i.lotterySpecialNotice.equals(lotterySpecialNotice)
                && i.lastModify == lastModify
                && i.key.equals(key)
                && i.localName.equals(localName)
                && i.nPicLocalName.equals(nPicLocalName)
                && i.lotteryPicName.equals(lotteryPicName)
        ) ? true : false;

    }

    /**
     * Builds the JSON that saveToLocal stores. picUrl, noticePic and lotteryPicUrl are not
     * written; their values survive only through localName, nPicLocalName and lotteryPicName,
     * which fillDefaults copies them into. The lottery type and auto-show numbers are written as
     * quoted strings, and optInt still reads them back as numbers.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"start_time\":\"").append(esc(this.startTime)).append("\"").append(",");
        sb.append("\"end_time\":\"").append(esc(this.endTime)).append("\"").append(",");
        sb.append("\"most_times\":").append(this.mostTimes).append(",");
        sb.append("\"next_show_time\":").append(this.nextShowTime).append(",");
        sb.append("\"play_show\":").append(this.playShow).append(",");
        sb.append("\"notice\":\"").append(esc(this.notice)).append("\"").append(",");
        sb.append("\"lottery_notice_twitter\":\"").append(esc(this.lotteryNoticeTwitter)).append("\"").append(",");
        sb.append("\"lottery_notice_facebook\":\"").append(esc(this.lotteryNoticeFacebook)).append("\"").append(",");
        sb.append("\"lottery_notice_gplus\":\"").append(esc(this.lotteryNoticeGplus)).append("\"").append(",");
        sb.append("\"lottery_notice_weixin\":\"").append(esc(this.lotteryNoticeWeixin)).append("\"").append(",");
        sb.append("\"lottery_notice_qq_space\":\"").append(esc(this.lotteryNoticeQqSpace)).append("\"").append(",");
        sb.append("\"lottery_notice_weibo\":\"").append(esc(this.lotteryNoticeWeibo)).append("\"").append(",");
        sb.append("\"lottery_type\":\"").append(this.lotteryType).append("\"").append(",");
        sb.append("\"lottery_auto_show\":\"").append(this.lotteryAutoShow).append("\"").append(",");
        sb.append("\"lottery_auto_show_time\":\"").append(this.lotteryAutoShowTime).append("\"").append(",");
        sb.append("\"lottery_auto_today_show_time\":\"").append(this.lotteryAutoTodayShowTime).append("\"").append(",");
        sb.append("\"lottery_url\":\"").append(esc(this.lotteryUrl)).append("\"").append(",");
        sb.append("\"lottery_special_notice\":\"").append(esc(this.lotterySpecialNotice)).append("\"").append(",");
        sb.append("\"last_modify\":").append(this.lastModify).append(",");
        sb.append("\"key\":\"").append(esc(this.key)).append("\"").append(",");
        sb.append("\"localName\":\"").append(esc(this.localName)).append("\"").append(",");
        sb.append("\"lastShowTime\":").append(this.lastShowTime).append(",");
        sb.append("\"todayTimes\":").append(this.todayTimes).append(",");
        sb.append("\"nPicLocalName\":\"").append(esc(this.nPicLocalName)).append("\"").append(",");
        sb.append("\"lotteryPicName\":\"").append(esc(this.lotteryPicName)).append("\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Escapes text for a JSON string. A quote or backslash gets a leading backslash. Any character
     * below 0x20 becomes a backslash-u escape with four hex digits, so a tab (0x09) becomes
     * backslash, u, 0009. A null input becomes the text "null" through String.valueOf.
     */
    private static String esc(String s) {
        String v = String.valueOf(s);
        StringBuilder out = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
