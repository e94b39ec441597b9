/*
 * Reports total and free bytes of the data partition and of primary external storage through
 * StatFs, and gives the external storage path. The external methods first check the mount state
 * and return 0, or null for the path, when it is not mounted.
 */
package com.alterel.util;

import android.os.Environment;
import android.os.StatFs;

import com.ixvatra.security.update.UpdateConfig;

import java.io.File;

/**
 * 获取存储信息的统计类
 */

public class StorageStats {

    /**
     * 内存相关 (Runtime) 
     * @return 可用内容（以字节为单位）
     */
    public static long getAvailableInternalBytes() {
        File root = Environment.getDataDirectory(); // via Environment
        StatFs stat = new StatFs(root.getPath());
        long blockSize;
        long availableBlocks;
        
        // getBlockSize and getAvailableBlocks return int, but the values are stored in long
        // variables first, so the product is computed in long: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 without overflow.
        blockSize = stat.getBlockSize();
        availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 内存相关 (Runtime)
     * @return 总计内容（以字节为单位）
     */
    public static long getTotalInternalBytes() {
        File root = Environment.getDataDirectory(); // via Environment
        StatFs stat = new StatFs(root.getPath());
        long blockSize;
        long blockCount;
        
        // The same widening to long keeps the total from overflowing int on large volumes.
        blockSize = stat.getBlockSize();
        blockCount = stat.getBlockCount();
        return blockCount * blockSize;
    }

    /**
     * 外部存储空间包含（模拟存储空间和外部存储）
     * @return 可用内容（以字节为单位）
     */
    public static long getAvailableExternalBytes() {
        long ret = 0;
        // A result of 0 may mean unmounted rather than full.
        if (isExternalStorageMounted()) {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(path.getPath());
            final long blockSize;
            final long availableBlocks;
            
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            ret = availableBlocks * blockSize;
        }
        return ret;
    }

    /**
     * 外部存储空间包含（模拟存储空间和外部存储）
     * @return 总计内容（以字节为单位）
     */
    @SuppressWarnings("deprecation")
    public static long getTotalExternalBytes() {
        long ret = 0;
        if (isExternalStorageMounted()) {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(path.getPath());
            final long blockSize;
            final long blockCount;
            
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
            ret = blockCount * blockSize;
        }
        return ret;
    }
    
    /**
     * 外部存储设备是否已安装
     * @return true
     */
    public static boolean isExternalStorageMounted() {
        boolean ret = false;
        // Only an exact MEDIA_MOUNTED counts; any other state, MEDIA_MOUNTED_READ_ONLY included,
        // gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * 取外部存储路径
     * @return 外部存储路径（成功）或 NULL（失败，设备未安装）
     */
    public static String getExternalStoragePath() {
        File file = null;
        if (isExternalStorageMounted()) {
            file = Environment.getExternalStorageDirectory();
            String path = file.getPath();
            return UpdateConfig.normalizePath(path);
        }
        return null;
    }
}
