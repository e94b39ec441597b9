/*
 * Holds the fields shared by every push type and fills them from the INI section named by
 * pushName. Strings are taken as read. Numeric keys go through parseLongOrDefault, so a missing or
 * malformed value leaves a default instead of throwing. Subclasses override load, call it first,
 * then read their own keys from the same section.
 */
package com.ixvatra.security.update.push.model;

import com.ixvatra.security.update.IniFile;

public class PushMessage {

    /**
     * Section name in the INI file; every lookup in load uses it.
     */
    protected String pushName = null;
    protected String content = null;
    protected String pushVersion = null;
    protected long probability = 0;
    /**
     * Start and end are in seconds, compared against System.currentTimeMillis() / 1000 in
     * PushManager.
     */
    protected long startTime = 0;
    protected long endTime = 0;
    protected long position = 0;
    protected long action = 0;
    
    public PushMessage(String type) {
        
        pushName = type;
    }
    
    public void load(IniFile config) {
        
        content = config.getValue(pushName, PushKeys.content);
        pushVersion = config.getValue(pushName, PushKeys.pushVersion);
        
        String temp = null;
        temp = config.getValue(pushName, PushKeys.probability);
        // Defaults to 10000 when absent or not a number.
        probability = parseLongOrDefault(temp, 10000);
        
        temp = config.getValue(pushName, PushKeys.startTime);
        // Open bounds by default: with start Long.MIN_VALUE and end Long.MAX_VALUE, PushManager's
        // strict check passes for any real time, e.g. 1700000000.
        startTime = parseLongOrDefault(temp, Long.MIN_VALUE);
        
        temp = config.getValue(pushName, PushKeys.endTime);
        endTime = parseLongOrDefault(temp, Long.MAX_VALUE);
        
        temp = config.getValue(pushName, PushKeys.position);
        position = parseLongOrDefault(temp, 0);
    
        temp = config.getValue(pushName, PushKeys.action);
        action = parseLongOrDefault(temp, 0);
    }
    
    /**
     * Returns the parsed value, or the given default when temp is null or Long.valueOf throws. For
     * example, "42" gives 42, while "abc" or "4.2" gives the default.
     */
    public long parseLongOrDefault(String temp, long value) {
        
        long result = value;
        
        try {
            if (temp != null) {
                result = Long.valueOf(temp);
            }
        } catch (Exception e) {
            result = value;
        }
        
        return result;
    }
    
    public void setPushName(String name) {
        pushName = name;
    }
    
    public void setContent(String value) {
        content = value;
    }

    public void setPushVersion(String value) {
        pushVersion = value;
    }

    public void setProbability(long value) {
        probability = value;
    }
    
    public void setAction(long value) {
        action = value;
    }

    public void setPosition(long value) {
        position = value;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    public void setEndTime(long value) {
        endTime = value;
    }
    
    public String getPushName() {
        return pushName;
    }
    
    public String getContent() {
        return content;
    }

    public String getPushVersion() {
        return pushVersion;
    }

    public long getProbability() {
        return probability;
    }
    
    public long getAction() {
        return action;
    }

    public long getPosition() {
        return position;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

}
