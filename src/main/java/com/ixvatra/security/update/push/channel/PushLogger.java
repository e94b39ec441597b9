/*
 * Lazily created singleton that the channel classes call with log messages. It records its
 * creation time in seconds, and writeToFile uses that time to name a text file at the external
 * storage root, one file per logger instance.
 */
package com.ixvatra.security.update.push.channel;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PushLogger {
	private static PushLogger instance = null;
	long startTime = 0;

	private PushLogger() {
		startTime = System.currentTimeMillis() / 1000;
	}
	
     public static PushLogger getInstance(){
	        if (null == instance) {
	            instance = new PushLogger();
	        }
	        return instance;
	}

    public void logInfo(String msg){
    }
    
    public void logWarn(String msg){
    }
    
    private void writeToFile(String msg){
    	 msg += "\r\n";
    	 
    	 // The file is opened in append mode, and each message ends in CRLF; a startTime of 12345
    	 // gives CommonLog_12345.txt.
    	 String filePath = Environment.getExternalStorageDirectory() + "/CommonLog_" + startTime + ".txt";
    	 File logFile = new File(filePath);
    	 OutputStream fos = null;
    	 try {
			fos = new FileOutputStream(logFile, true);
		}catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
    	 try {
			fos.write(msg.getBytes());
			fos.flush();
		}catch (IOException e) {
			e.printStackTrace();
		}
    }
}
