/*
 * Keeps the list of pushes built from the op2 config package. loadConfig finds the INI file named
 * inside the package and reads it into configReader. It then turns each recognised section into a
 * PushMessage subclass, showing content pushes as they are built. getInstance loads once on first
 * use, and reload rebuilds on demand, as PushMonitor does after an op2 update. The getActive
 * methods pick the first push of a type and check its time window; they and reload lock the
 * instance, while getInstance locks the class.
 */
package com.ixvatra.security.update.push.model;

import android.content.Context;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.DebugLogger;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.update.zipdownload.ZipDirInfo;
import com.ixvatra.security.update.zipdownload.ZipFileManager;
import com.ixvatra.security.update.push.state.PushConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class PushManager {

    private static PushManager instance = null;
    private Context context = MoSecurityApplication.getInstance().getApplicationContext();
    /**
     * Pushes in the order getSections lists the sections; cleared and refilled by each loadConfig.
     */
    protected ArrayList pushes = new ArrayList();
    private String configValue = null;
    private ZipDirInfo pushConfig = null;
    /**
     * One reader reused across reloads; parseConfigFiles reads whatever it currently holds.
     */
    private IniFile configReader = new IniFile();
    private String configFileName = null;

    private PushManager(){
        
    }
    
    public synchronized void reload() {
        
        loadConfig();
    }
    
    public synchronized static PushManager getInstance() {
        
        // The first call builds the instance and loads the config under the class lock, so later
        // callers get an already loaded list.
        if (instance == null) {
            instance = new PushManager();
            instance.loadConfig();
        }
        
        return instance;
    }
    
    /**
     * Returns the first ButtonUrlPush in the list, an OpenAppPush included, if the current time in
     * seconds lies strictly inside its window, else null. Later URL pushes are never examined. The
     * result, null included, is recorded in PushConfigStore.
     */
    public synchronized ButtonUrlPush getActiveUrlPush() {
        
        ButtonUrlPush result = null;
        
        if (pushes != null) {
            Iterator iterator = pushes.iterator();
            while (iterator.hasNext()) {
                PushMessage push = (PushMessage) iterator.next();
                if (push instanceof ButtonUrlPush) {
                    
                    ButtonUrlPush temp = (ButtonUrlPush)push;
                    
                    long currentTime = System.currentTimeMillis() / 1000;
                    // Example: with start 100 and end 200, time 150 matches, while 100 or 200 do
                    // not.
                    if (currentTime > temp.getStartTime() && currentTime < temp.getEndTime()) {
                        result = temp;
                    }
                    // Only the first URL push is considered
                    break;
                }
            }
        }
        
        PushConfigStore.getInstance().setCurrentPush(result);
        
        return result;
    }
    
    /**
     * Same selection as getActiveUrlPush but for ContentPush, so a NotificationPush; nothing is
     * recorded.
     */
    public synchronized ContentPush getActiveContentPush() {
        
        ContentPush result = null;
        
        if (pushes != null) {
            Iterator iterator = pushes.iterator();
            while (iterator.hasNext()) {
                PushMessage push = (PushMessage) iterator.next();
                if (push instanceof ContentPush) {
                    
                    ContentPush temp = (ContentPush)push;
                    
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (currentTime > temp.getStartTime() && currentTime < temp.getEndTime()) {
                        result = temp;
                    }
                    // Only the first content push is considered
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Takes the INI file name from key ini1 of section ini in the package's own config. Returns
     * null when the package info or its config is null.
     */
    private String readIniName(ZipDirInfo config) {
        
        String fileName = null;
        IniFile ini = null;
        
        if (config != null) {
            ini = config.config;
        }
        
        if (ini != null) {
            fileName = ini.getValue("ini", "ini1");
        }
        
        DebugLogger.getInstance().log("the inipush name is:" + fileName);
        
        return fileName;
    }
    
    private void loadConfig() {
        
        // Clearing first makes a reload replace the list instead of appending duplicates.
        pushes.clear();
        
        configValue = ZipFileManager.getInstance().getZipVersion("op2");
        
        // A missing version is kept as an empty string.
        if (configValue == null) {
            configValue = "";
        }
        
        pushConfig = ZipFileManager.getInstance().readZipInfo("op2");
        configFileName = readIniName(pushConfig);
        
        // The file is loaded only when the directory and name are both known. Otherwise loadFile
        // is skipped and parsing uses whatever configReader already holds.
        if (pushConfig != null && pushConfig.dirPath != null && configFileName != null) {
            
            String path = pushConfig.dirPath + File.separator + configFileName; 
            File file = new File(path);
            
            configReader.loadFile(file);
        }
        
        parseConfigFiles();
    }
    
    private void parseConfigFiles() {
        
        if (configReader != null) {
            
            // The cast requires getSections to return a LinkedList; a null list yields no pushes.
            LinkedList list = (LinkedList)configReader.getSections();
            
            int i = 0;
            
            while (list != null && i < list.size()) {
                
                String pushName = (String)list.get(i);
                
                createPush(pushName);
            
                i++;
            }
        }
    }
    
    /**
     * Maps a section name to a push type: in_openapp gives OpenAppPush and in_urlpush gives
     * ButtonUrlPush. notification gives NotificationPush only when its action key matches
     * openActivity or openPackage. Any other name or action creates nothing.
     */
    private void createPush(String pushName) {
        
        PushMessage push = null;
        
        if (pushName != null) {
            if (pushName.equals(PushKeys.inOpenApp)) {
                push = new OpenAppPush(pushName);
            } else if (pushName.equals(PushKeys.inUrlPush)) {
                push = new ButtonUrlPush(pushName);
            } else if (pushName.equals(PushKeys.notification)) {
                
                String action = configReader.getValue(pushName, PushKeys.action);
                if (action != null && action.equals(NotificationActions.openActivity)) {
                    push = new NotificationPush(pushName);
                } else if (action != null && action.equals(NotificationActions.openPackage)) {
                    push = new NotificationPush(pushName); 
                } else if (action != null && action.equals(NotificationActions.ignore)) {
                    
                }
            }
        }
        
        // load must run before show, since show reads the title, content and target that load
        // fills.
        if (push != null) {
            
            push.load(configReader);
            pushes.add(push);
            
            if (push instanceof ContentPush) {
                ((ContentPush)push).show();
            }
        }
    }
    
}
