/*
 * Reads Linux kernel statistics from /proc and /sys: summed zone page counters, the
 * lowmemorykiller minfree threshold, CPU core count, load averages and the first /proc/stat CPU
 * counters. Each reader parses raw bytes with a small hand-written scan. It then either returns a
 * number or writes into an array that the caller supplies and sizes. Errors are swallowed: the
 * parse helpers turn bad numbers into 0, and slots a reader never reaches keep their old values.
 */
package com.alterel.util;

import com.alterel.func.process.MemoryInfo;
import com.alterel.func.process.OomAdjReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 *  内存相关配置文件的解析器，包括 
 *       内存总数
 *       CPU 个数
 *       忙碌程度
*/

public class MemoryStatsReader {

    /**
     * Exact first-token keys of /proc/zoneinfo lines; their totals go to p[0], p[1] and p[2] in
     * this order.
     */
    private static final String KEY_NR_FREE_PAGES = "nr_free_pages";
    private static final String KEY_NR_FILE_PAGES = "nr_file_pages";
    private static final String KEY_NR_SHMEM = "nr_shmem";

    /**
     * Catches every exception, so null or "abc" give 0; the long and float versions below work the
     * same way.
     */
    public static int parseIntOrZero(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception ex) {
        }
        return result;
    }
    
    public static long parseLongOrZero(String str){
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (Exception ex) {
        }
        return result;
    }
    
    public static float parseFloatOrZero(String str) {
        float result = 0;
        try {
            result = Float.parseFloat(str);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Scans a line in four states (leading blanks, key, blanks, value) and adds the value to the
     * slot of p for its key. State 4 has no case, so the byte after the value reaches the break
     * and stops the loop. A line holding only a key, or whose key runs to the end of the line,
     * leaves value or key null and adds nothing. Other keys are ignored.
     */
    private static void accumulateZoneLine(String line, long[] p){
        byte[] bytes = line.getBytes();
        
        int zoneLine_lexerState = 0;
        int begin = 0;
        String key = null;
        String value = null;
        for(int i=0; i<bytes.length; i++){
            byte cha = bytes[i];
            switch (zoneLine_lexerState) {
                case 0:     // skip leading blank
                    if(cha != ' ' && cha != '\t') {
                        begin = i;
                        zoneLine_lexerState = 1;
                    }
                    continue;
                case 1:     //key string
                    if(cha != ' ' && cha != '\t') continue;
                    key = new String(bytes, begin, i-begin);
                    zoneLine_lexerState = 2;
                    continue;
                case 2:     // skip blank
                    if(cha != ' ' && cha != '\t'){
                        zoneLine_lexerState = 3;
                        begin = i;
                    }
                    continue;
                case 3:     //value string
                    // The value stops at the next blank or at the line's last byte, and that byte
                    // is included.
                    if((cha != ' ' && cha != '\t') && (i < bytes.length-1)) continue;
                    value = new String(bytes, begin, i-begin+1);
                    zoneLine_lexerState = 4;
                    continue;
            }
            
            if(zoneLine_lexerState > 3) break;
        }
        
        // Adds rather than assigns, so each key is summed over all zones: nr_free_pages 1000 and
        // 2500 in two zones raise p[0] by 3500.
        if(null != key && null != value){
            if(KEY_NR_FREE_PAGES.equals(key)){
                p[0] +=  parseLongOrZero(value);
            }
            else if(KEY_NR_FILE_PAGES.equals(key)){
                p[1] +=  parseLongOrZero(value);
            }
            else if(KEY_NR_SHMEM.equals(key)){
                p[2] +=  parseLongOrZero(value);
            }
        }
    }
    
    /**
     * Streams /proc/zoneinfo through the caller's buffer in at most 1000 reads, splitting on
     * newlines and casting each byte to one char. p needs at least three slots and should start at
     * zero, since values are added to what it holds.
     */
    public static void readZoneInfo(byte[] buffer, long[] p){
        InputStream is = null;
        StringBuffer line = new StringBuffer();
        int readedLength = 0;
        try {
            is = new FileInputStream("/proc/zoneinfo");
            for(int times=0; times<1000; times++){
                if((readedLength = is.read(buffer)) > 0){
                    for(int i=0; i<readedLength; i++){
                        if(buffer[i] == '\n'){
                            String zoneLine = line.toString();
                            line.setLength(0);
                            accumulateZoneLine(zoneLine, p);
                        }
                        else
                        line.append((char)buffer[i]);
                    }
                }
                else
                    break;
            }
            // A last line without a trailing newline is still counted.
            if(line.length()>0) accumulateZoneLine(line.toString(), p);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally { //Close the streams
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final static int LEVEL_0 = 0;
    public final static int LEVEL_1 = 1;
    public final static int LEVEL_2 = 2;
    public final static int LEVEL_3 = 3;
    public final static int LEVEL_4 = 4;
    public final static int LEVEL_5 = 5;

    /**
     * Counts 4 KB per page: 256 pages give 1024.
     */
    public static int pagesToKb(int pages){
        return pages * 4;
    }
    
    /**
     * Converts the KB total to bytes: 2,000,000 KB gives 2,048,000,000.
     */
    public static long getTotalMemoryBytes(){
        long memtotal = MemoryInfo.getTotalMemoryKb();
        return memtotal * 1024;
    }

    private final static int SCAN_LEVEL_0 = 0;
    private final static int SCAN_LEVEL_1 = 1;
    private final static int SCAN_LEVEL_2 = 2;
    
    /**
     * Reads up to 64 bytes of minfree in one read, takes the last comma-separated entry and
     * multiplies it by 4 as pagesToKb does: "1536,2048,4096" gives 16384. Returns 0 if the file is
     * missing or empty or the entry is not an integer.
     */
    public final static int getMinFreePages(){
        int result = 0;
        InputStream is = null;
        byte buffer[] = new byte[64];
        try {
            is = new FileInputStream("/sys/module/lowmemorykiller/parameters/minfree");
            int readedLength = is.read(buffer);
            if(readedLength > 0){
                String strIntervals = new String(buffer, 0, readedLength).trim();
                String[] interval = strIntervals.split(",");
                if(null != interval && interval.length > 0){
                    strIntervals = interval[interval.length-1];
                    try {
                        result = Integer.parseInt(strIntervals);
                        result = result*4;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {   //Close the streams
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Cuts at the first colon: "cpu0:x" gives "cpu0", text without a colon comes back whole, and
     * null stays null.
     */
    public static String trimAfterColon(String input){
        String result = null;
        if(null == input){
            result = input;
        }else{
            int colonPosition = input.indexOf(':');
            if(colonPosition >= 0){
                result = input.substring(0, colonPosition);
            }else{
                result = input;
            }
        }
        return result;
    }
    
    /**
     * Probes cpu0, cpu1 and upward until one is missing: cpu0 to cpu7 give 8, and a missing cpu4
     * gives 4 even if higher ones exist.
     */
    public static int countCpuCores() {
        int cores = 0;

        while(true) {
            String path = "/sys/devices/system/cpu/cpu" + cores;
            File file = new File(path);
            if(!file.exists()){
            	break;
            }
            cores++;
        }
        return cores;
    }
    
    /**
     * Parses the first three space-separated fields of /proc/loadavg, from one read of up to 128
     * bytes, into params[0..2]; "0.50 0.40 0.30 1/120 999" stores 0.50, 0.40 and 0.30. Starting j
     * at -1 puts the first field at byte 0.
     */
    public static void readLoadAverage(float[] params){
        InputStream is = null;
        byte buffer[] = new byte[128];
        try {
            is = new FileInputStream("/proc/loadavg");
            int readedLength = is.read(buffer);
            int i;
            int j=-1;
            for(int k=0; k<3; k++){
                i = j;
                i++;                                    //skip begining space
                j = i;
                while(j<readedLength && buffer[j]!= ' ') j++;
                if(i < j){
                    String sValue = new String(buffer, i, j-i);
                    params[k] = parseFloatOrZero(sValue);
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e){
        } finally {   //Close the streams
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Skips to the first digit, past the leading "cpu" label, then parses five space-separated
     * numbers into params[0..4]: "cpu  100 20 300 4000 5" stores 100, 20, 300, 4000 and 5.
     */
    public static void readCpuStat(long[] params){
        InputStream is = null;
        byte buffer[] = new byte[512];
        int i=0;
        try {
            is = new FileInputStream("/proc/stat");
            int readedLength = is.read(buffer);
            while(buffer[i++]>'9' || buffer[i-1]<'0');
            // The skip loop ends one past the digit, so i steps back onto it and j sits one before
            // it for the field loop.
            i--;
            int j=i-1;
            for(int k=0; k<5; k++){
                i = j;
                i++;                                    //skip begining space
                j = i;
                while(j<readedLength && buffer[j]!= ' ') j++;
                if(i < j){
                    String sValue = new String(buffer, i, j-i);
                    params[k] = parseLongOrZero(sValue);
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e){
        } finally {   //Close the streams
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
