/*
 * logDebug discards its text, while log appends each message plus CRLF to a file in external
 * storage named after the instance's creation time in seconds. A new stream is opened and closed
 * for every message.
 */
package com.ixvatra.security.update.advert.manager;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DebugLog {
	private static DebugLog instance = null;
	long startTime = 0;
    private DebugLog()
    {
    	// Whole seconds, so every log call from this instance appends to the same auto_up_ file.
    	startTime = System.currentTimeMillis()/1000;
    }
    
    public static DebugLog getInstance()
    {
        if( instance == null )
        {
            instance = new DebugLog();
        }
        return instance;
    }
    
    // Debug output is disabled
    public void logDebug( String sContent )
    {
    }
    
    public void log( String sContent )
    {
        writeToFile( sContent );
    }
    
    private void writeToFile( String sContent )
    {
    	sContent += "\r\n";
        File file = new File(Environment.getExternalStorageDirectory() + "/auto_up_"+startTime+".txt");
        FileOutputStream os = null;
        
        try {
             // Append mode keeps earlier lines; if opening fails, the message is dropped after the
             // stack trace is printed.
             os = new FileOutputStream(file, true);                
        } catch (FileNotFoundException e1) {
             e1.printStackTrace();
        }
        
        if (os == null) {
             return;
        }
        
        try {                
             // getBytes uses the platform default charset.
             os.write(sContent.getBytes());
             os.flush();           
        } catch (IOException e) {
             e.printStackTrace();
        } finally {
             try {
                  os.close();
             } catch (IOException e) {
                  e.printStackTrace();
             }
        }
    }
}
