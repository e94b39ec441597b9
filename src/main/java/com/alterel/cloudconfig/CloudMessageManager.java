/*
 * Picks cloud-driven message and tip rules for four kinds. On first use the singleton fills a map
 * from kind to CloudMessageGroup. Each lookup walks that kind's ids in insertion order, asks
 * TaskNotifyManager to build a rule for each id, and returns the first message or tip a rule
 * produces. The public helpers turn numbers into string arguments before the lookup.
 */
package com.alterel.cloudconfig;

import com.alterel.cloudconfig.task.CloudMessageRule;
import com.alterel.cloudconfig.task.CloudTipRule;
import com.alterel.cloudconfig.task.TaskNotifyManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CloudMessageManager {

    static int KIND_DEFAULT = 1;
    static int KIND_SECOND = 2;
    static int KIND_THIRD = 3;
    static int KIND_FOURTH = 4;
    
    private static CloudMessageManager instance = null;
    private Map groups = null;
    
    public static CloudMessageManager getInstance() {
        if (instance == null) {
            instance = new CloudMessageManager();
            instance.initGroups();
        }
        
        return instance;
    }
    
    public CloudConfigKeys getPercentMessage(int percent) {
        // The arguments are the percent and its complement, so 30 gives "30" and "70".
        String total = "" + percent;
        String usage = "" + (100 - percent);
        return getMessage(KIND_DEFAULT, total, usage);
    }
    
    public CloudConfigKeys getSizeMessage(int processCount, int serviceCount,
            long memory) {
        // The arguments go in as processCount, serviceCount, then memory divided by 1024 twice
        // with integer division, so 3,670,016 gives "3".
        String serviceCountStr = "" + processCount;
        String processCountStr = "" + serviceCount;
        String memoryStr = "" + (memory / 1024 / 1024);
        return getMessage(KIND_SECOND, serviceCountStr, processCountStr, memoryStr);
    }
    
    public CloudConfigKeys getCountMessage(int count, long size, int days) {
        String countStr = "" + count;
        // size is divided by 1024 twice as well, truncating any remainder.
        String sizeStr = "" + (size / 1024 / 1024);
        String dayStr = "" + days;
        
        return getMessage(KIND_THIRD, countStr, sizeStr, dayStr);
    }
    
    public CloudConfigKeys getMessage(int kind, Object... args) {
        // Returns null when the kind has no ids, or when every id yields no rule or no message.
        // Kinds other than the four set up in initGroups have no group.
        CloudMessageGroup group = (CloudMessageGroup)groups.get(kind);
        if (group == null || group.isEmpty()) {
            return null;
        }
        
        Iterator<Integer> i = group.ids.iterator();
        while (i.hasNext()) {
            int id = i.next();
            CloudMessageRule rule =
                    TaskNotifyManager.getInstance().createMessage(id, args);
            if (rule == null) {
                continue;
            }
            
            CloudConfigKeys message = rule.toMessage();
            if (message != null) {
                return message;
            }
        }
        
        return null;
    }
    
    public CloudTip getTip(int id) {
        return findTip(KIND_FOURTH, id);
    }
    
    private CloudTip findTip(int kind, int id) {
        CloudMessageGroup group = (CloudMessageGroup)groups.get(kind);
        if (group == null || group.isEmpty()) {
            return null;
        }
        
        Iterator<Integer> i = group.ids.iterator();
        while (i.hasNext()) {
            int idd = i.next();
            // Both the group's rule id and the requested tip id go to createTrackable, and the
            // first non-null tip wins.
            CloudTipRule rule =
                    TaskNotifyManager.getInstance().createTrackable(idd, id);
            if (rule == null) {
                continue;
            }
            
            CloudTip tip = rule.toTip();
            if (tip != null) {
                return tip;
            }
        }
        
        return null;
    }
    
    private void initGroups() {
        // Ids are added in the order they are tried. The default kind has three ids, the second
        // two, and the third and fourth one each.
        groups = new HashMap();
        CloudMessageGroup group = new CloudMessageGroup(this);
        group.addId(40101001);
        group.addId(38501001);
        group.addId(1);
        groups.put(KIND_DEFAULT, group);
        
        group = new CloudMessageGroup(this);
        group.addId(38502001);
        group.addId(2);
        groups.put(KIND_SECOND, group);
        
        group = new CloudMessageGroup(this);
        group.addId(38503001);
        groups.put(KIND_THIRD, group);
        
        group = new CloudMessageGroup(this);
        group.addId(40004001);
        groups.put(KIND_FOURTH, group);
    }
    
    private CloudMessageManager() {
        
    }
}
