/*
 * Writes cache files to disk within a size budget. The shared counter sizeCounter holds bytes
 * written and bytes found by scans; maxFiles is compared with it in megabytes. Before a write,
 * write checks free space and the budget. If either fails, makeRoom deletes the oldest 40 percent
 * of the files in the target's directory, ordered by modification time. cleanExpired walks the
 * cache directory, adding every file's size to the counter and collecting files older than 15
 * days. trimTo then deletes those files until the count fits. getFile refreshes a file's
 * modification time, so files that are read survive the oldest-first deletion longer.
 */
package com.alterel.bitmapcache;

import android.os.Environment;
import android.os.StatFs;

import com.alterel.util.storage.CacheDirProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

public class FileCache {
    private static final String TAG = "FileCache";
    private static int MB_BYTES = 1024*1024;
    private static int MIN_FREE_MB = 1;
    private static int MIN_FREE_MB_INTERNAL = 3;
    /**
     * 15 days in milliseconds, 1,296,000,000, which still fits in an int.
     */
    private static int MAX_AGE_MS = 15*24*3600*1000;
    /**
     * Compared only with sizes in megabytes, never with a file count. It is 128 with external
     * storage mounted and 4 without.
     */
    private int maxFiles = 4*32;
    /**
     * A running byte total shared by write, makeRoom, scanOldFiles and trimTo. Updates synchronize
     * on the holder.
     */
    public static volatile LongHolder sizeCounter = new LongHolder();
    
    private static FileCache instance = null;

    /**
     * Storage state is sampled once, when the singleton is first created.
     */
    private FileCache(){
        
        if(isExternalMounted()){
            maxFiles = 4*32;
        }else{
            maxFiles = 4;
        }
    }

    public static synchronized FileCache getInstance(){
        if(null == instance){
            instance = new FileCache();
        }
        return instance;
    }
    
    public boolean isExternalMounted(){
        String state = Environment.getExternalStorageState();
        return (state != null) && state.equals(Environment.MEDIA_MOUNTED) ? true : false;
    }
    
    private int availableExternalMb(){
        File root = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(root.getPath());
        // Doubles prevent int overflow of blocks times block size. For example, 1,000,000 blocks
        // of 4,096 bytes gives 3,906 MB after truncation.
        double sdAvailSize = (double)stat.getAvailableBlocks()*(double)stat.getBlockSize()/MB_BYTES;
        return (int)sdAvailSize;
    }

    public static long availableInternalMb(){
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        // Widened to long before multiplying, so the product cannot overflow.
        long mBlockSize = stat.getBlockSize();
        long mAvailableBlock = stat.getAvailableBlocks();
        return mBlockSize*mAvailableBlock/MB_BYTES;
    }
    
    /**
     * Space counts as exhausted at 1 MB or less free on external storage, or 3 MB or less on
     * internal storage when external storage is not mounted.
     */
    public boolean hasSpace(){
        
        if(isExternalMounted()){
            if(availableExternalMb() <= MIN_FREE_MB){
                return false;
            }
        }else{
            if(availableInternalMb() <= MIN_FREE_MB_INTERNAL){
                return false;
            }
        }
        return true;        
    }

    public void write(String path, byte[] bytes){
        OutputStream os = null;
        boolean bSave = true;
        try {
            // The megabyte count is truncated. With 127.5 MB counted and a limit of 128, 127 + 1
            // is not over 128, so no room is made; at 128 MB counted, room is made.
            if(!hasSpace() || sizeCounter.value/MB_BYTES + 1 > maxFiles){
                bSave = makeRoom(path);
            }
            if(!bSave){
                return;
            }
            
            os = new BufferedOutputStream(new FileOutputStream(path),
                    1024);
            os.write(bytes);
            os.flush();
            // Counted only after the bytes are written and flushed. An IOException deletes the
            // partial file and counts nothing.
            synchronized (sizeCounter) {
                sizeCounter.value += bytes.length;
            }
        } catch (IOException ex) {
            new File(path).delete();
        } catch (IllegalArgumentException ex){
            
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                }
            }
        }
    }
    
    // deletes the oldest 40% of the target directory when space runs low
    private boolean makeRoom(String newFilePath){
        boolean result = false;
        if(newFilePath == null || newFilePath.length() <= 0)
        {
            result = hasSpace();
        }
        else
        {
            // If the path has no directory part, or the directory cannot be listed, nothing is
            // deleted and the free-space check alone decides.
            int index = newFilePath.lastIndexOf("/");
            if(-1 == index)
            {
                result = hasSpace();
            }
            else
            {
                String rootPath = newFilePath.substring(0, index);
                if(!rootPath.endsWith(File.separator))
                {
                    rootPath += File.separator;
                }
                File rootDir = new File(rootPath);            
                
                File[] files = rootDir.listFiles();
                if(files == null)
                {
                    result = hasSpace();
                }
                else
                {
                    if(!hasSpace() || sizeCounter.value/MB_BYTES + 1 > maxFiles){
                        if(files.length > 0)
                        {
                            // One more than 40 percent, truncated, so at least one file goes: 10
                            // files remove 5, and 3 files remove 2.
                            int remove = (int)(0.4*files.length + 1);
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            // Sorted by ascending modification time, so files[0] is the one least
                            // recently written or touched by getFile.
                            Arrays.sort(files, new FileModifiedComparator(this));
                            for(int i=0;i<remove;i++){
                                synchronized (sizeCounter) {
                                    // Each file's length is subtracted from the shared counter
                                    // before it is deleted.
                                    sizeCounter.value = sizeCounter.value - files[i].length();
                                }
                                files[i].delete();
                            }
                        }                            
                    }
                    // The result reflects free space only, not the megabyte budget.
                    result = hasSpace();            
                }
            }
        }
        
        return result;
    }
    
    /**
     * Walks homeDir recursively. It adds every regular file's length to totalSize and collects the
     * absolute paths of files older than maxAge milliseconds. It returns true only when homeDir
     * itself could be listed.
     */
    public static boolean scanOldFiles(String homeDir, int maxAge, LongHolder totalSize, LinkedList<String> collection) {
        boolean bFound = false;
        if(homeDir != null && (homeDir == null || homeDir.length() > 0)){
            if(!homeDir.endsWith(File.separator)){
                homeDir += File.separator;
            }

            File root = new File(homeDir);
            if( (root != null && root.exists() && root.isDirectory()) || root == null){
                File[] files = root.listFiles();
                if(files != null){
                    File file = null;
                    for(int i=0;i<files.length; i++){
                        file = files[i];
                        if(file != null && file.isFile()){
                            if(System.currentTimeMillis()-file.lastModified() > maxAge ){
                                collection.add(file.getAbsolutePath());
                            }
                            synchronized (totalSize) {
                                totalSize.value += file.length();
                            }
                        }else{
                            scanOldFiles(file.getAbsolutePath(), maxAge, totalSize, collection);
                        }
                    }
                    bFound = true;
                }
            }
        }
        
        return bFound;
    }
    
    /**
     * Any exception from the directory lookup, the scan or the trim is swallowed.
     */
    public void cleanExpired(){
        try{
            String homeDir = CacheDirProvider.getCacheDir();
            LinkedList<String> collection = new LinkedList<String>();
            scanOldFiles(homeDir, MAX_AGE_MS, sizeCounter, collection);
            trimTo(collection, sizeCounter);
        }
        catch(Exception ex){
        }
    }
    
    /**
     * Deletes collected files in scan order until the counted size leaves a headroom of 10 MB
     * (external) or 1 MB (internal) under the budget. For example, a 128 MB budget stops once the
     * count is at or below 118 MB. If the list runs out first, trimming simply ends.
     */
    private void trimTo(LinkedList<String> collection, LongHolder totalSize) {
        for(int i=0;i<collection.size();i++) {
            int limit = isExternalMounted() ? 10 : 1;
            if (totalSize.value / MB_BYTES + limit <= maxFiles) {
                break;
            }
            File file = new File(collection.get(i));
            if (file != null){
                synchronized (totalSize) {
                    totalSize.value -= file.length();
                }
                file.delete();
            }
        }
    }
    
    /**
     * Setting an existing file's modification time to now marks it as recently used, so makeRoom's
     * oldest-first deletion reaches it later.
     */
    public File getFile(String homeDir, String fileName)
    {
         File file = new File(homeDir, fileName);
         if (file != null && file.exists())
         {
             long newValue = new Date().getTime();
             if(newValue >= 0)
             {
                 file.setLastModified(newValue);
             }
         }
         return file;
    }
}
