/*
 * Packs cached report files into size-capped batches and hands each batch to a ReportStore for
 * later upload. batchReport gets a header from NativeBridge.pack and copies it into a 3 KB buffer.
 * It then appends each eligible file's bytes minus a header-sized prefix. When the next file would
 * not fit, NativeBridge.finish seals the buffer, and sendBatch saves it and deletes the files it
 * covered. Both batchReport and ensureNativeLoaded treat an UnsatisfiedLinkError as a native load
 * failure, record it once in PrefsManager, and then throw a RuntimeException carrying library file
 * sizes and the matching /proc/self/maps line.
 */
package com.alterel.kinfoc;

import android.content.Context;
import android.util.Log;

import com.alterel.launcher.ArchiveReader;
import com.alterel.launcher.DebugLog;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 批量上报缓存数据。
 */
public class BatchReporter {
    /** 非WIFI网络 */
    public static final int RESULT_NOT_WIFI = -1;
    /** 参数错误 */
    public static final int RESULT_INVALID_PARAM = -2;

    /** 批量数据表名的前缀 */
    private static final String TABLE_PREFIX = "batchdata_" + "table" +"_";
    /** 单个数据最大 */
    private static final int MAX_DATA_SIZE = 3 * 1024;

    /**
     * Shared by every sendBatch call; sendBatch returns without saving if it is null.
     */
    private ReportStore store = new ReportStore();

    /**
     * Native code helper：
     * 如果系统加载了错误的.so文件，这个函数会做错误追踪。
     */
    private static void throwLoadFailure() {
        // Check library file sizes
        ArchiveReader sysReader = new ArchiveReader("kcmutil");
        // Both candidate library paths are sized; a path that is missing or is not a regular file
        // reports size 0.
        String libPath = sysReader.getPrimaryPath();
        String secondaryPath = sysReader.getSecondaryPath();
        long primarySize = 0;
        File primaryFile = new File(libPath);
        if (primaryFile.exists() && primaryFile.isFile()) {
            primarySize = primaryFile.length();
        }
        long secondarySize = 0;
        File secondaryFile = new File(secondaryPath);
        if (secondaryFile.exists() && secondaryFile.isFile()) {
            secondarySize = secondaryFile.length();
        }
        // Check proc/self/maps
        String mm = "";
        String exp = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            // skip first line
            reader.readLine();
            String line = "";
            while ( (line = reader.readLine()) != null ) {
                if (line.contains("kcmutil")) {
                    mm = line;
                    break;
                }
            }
        } catch (Exception e) {
            // A read failure is kept as text in the message instead of aborting, so the exception
            // below is still thrown.
            exp = e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        // Message shape: path:size--path:size--mem: <maps line>--exp:<error text>, with empty
        // fields where nothing was found.
        String info = libPath + ":" + primarySize + "--" + secondaryPath + ":" + secondarySize + "--mem: " + mm + "--exp:" + exp;
        // Always thrown; callers reach it only while the PrefsManager flag is unset, and they set
        // it just before calling.
        throw new RuntimeException(info);
    }

    /**
     * 检查native库是否已加载。
     * @param context
     */
    public static void ensureNativeLoaded(Context context) {
        try {
            // Called with null id, proc 0 and an empty system only to trigger native linkage; the
            // result is discarded.
            NativeBridge.pack(null, 0, "");
        } catch (UnsatisfiedLinkError e) {
            // 加载失败了，错误追踪。
            if (!PrefsManager.getInstance(context).isCrashSoReported()) {
                // The flag is written before throwing, so later link failures, with the flag set,
                // return quietly.
                PrefsManager.getInstance(context).setCrashSoReported(true);

                throwLoadFailure();
            }
        }
    }

    /**
     * 批量上报缓存数据。
     * @param protocol 上报协议标志
     * @param files 缓存文件
     * @param id 数据表ID部分
     * @param proc 进程标识，-1 为无效
     * @param system 业务标识
     * @param maxAge 缓存文件的最长保留期限，不大于0时不限制
     * @return 0 成功；RESULT_NOT_WIFI 非WIFI网络；RESULT_INVALID_PARAM 参数错误
     */
    public int batchReport(String protocol, File[] files, String id, int proc, String system, int maxAge) {
        int result = RESULT_INVALID_PARAM;
        // Any null argument, a proc of -1 or a disabled ReportSwitch returns RESULT_INVALID_PARAM
        // before any file is read or deleted.
        if (protocol == null || files == null || id == null || -1 == proc || system == null || !ReportSwitch.isEnabled()) {
            return result;
        }

        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        ArrayList<File> reporteds = new ArrayList<File>(); // 批量文件列表
        // Fixed 3072-byte buffer; its position always advances by the same amounts as total.
        ByteBuffer all = ByteBuffer.allocate(MAX_DATA_SIZE); // 批量数据
        int total = 0; // 批量数据长度
        int lenHeader = 0; // 数据头大小
        byte[] data;
        try {
            // 拿到表头数据。
            data = NativeBridge.pack(id, proc, system);
        } catch (UnsatisfiedLinkError e) {
            // On link failure data becomes null; if the failure was already reported, the check
            // below returns RESULT_INVALID_PARAM.
            data = null;
            if (!PrefsManager.getInstance(context).isCrashSoReported()) {
                PrefsManager.getInstance(context).setCrashSoReported(true);

                throwLoadFailure();
            }
        }
        // The header must be non-empty and strictly smaller than the free space, leaving room for
        // at least one body byte.
        if (data == null || data.length <= 0 || all.remaining() <= data.length) {
            return result;
        }

        // add header
        lenHeader = data.length;
        all.put(data);
        total += data.length;
        // count starts at 1 for the header, so it equals header plus files in the batch; a batch
        // holding only the header is not finished after the loop.
        int count = 1;

        byte[] buffer;
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (!files[i].isFile()) {
                continue;
            }

            // BEGIN: 1.清理缓存；2.拒绝超过规定时间的缓存。
            // 利用"_"提取表ID，利用"."提取时间戳。
            // collapse table name
            String tableName = null;
            // Names are read as tableName_timestamp.ext. For a_b_123.dat the table is a_b and the
            // timestamp is 123. A name without '_' is skipped and kept on disk.
            int pos = name.lastIndexOf('_');
            if (pos != -1) {
                tableName = name.substring(0, pos);
            } else {
                continue;
            }

            pos++;
            String time = name.substring(pos, name.indexOf("."));
            long timestamp = 0;
            try {
                timestamp = Long.parseLong(time);
            } catch (NumberFormatException e) {
                // 时间戳无法解析，删除。
                e.printStackTrace();
                // An unparseable timestamp deletes the file, so such names do not accumulate.
                files[i].delete();
                continue;
            }
            // Age is enforced only when maxAge is positive; expired files are deleted, not sent.
            if (maxAge > 0 && KInfocSettings.getFileAge(timestamp) >= maxAge) {
                // 超过期限，删除。
                files[i].delete();
                continue;
            }
            // END

            try {
                buffer = FileUtil.readBytes(files[i]); // read buffer
            } catch (IOException e) {
                // read file failed.
                e.printStackTrace();
                // Unreadable files are skipped but left in place for a later run.
                continue;
            }

            if (buffer == null || buffer.length <= 0) {
                continue;
            }

            // A file of 3072 bytes or more is logged and skipped without deletion, so it stays in
            // the cache.
            if (buffer.length >= MAX_DATA_SIZE) {
                // 单条数据超过上限，丢弃并记录。
                DebugLog.logInfoc("larger data: " + tableName + " ,data size: " + buffer.length + ", data count: " + count);
                continue;
            }

            // Each file is taken to begin with a prefix as long as the batch header; those bytes
            // are dropped. Example: header 40, file 300, so 260 bytes are appended.
            int lenData = buffer.length - lenHeader; // 去掉表头的数据
            if (lenData <= 0) {
                // 数据不符合要求
                DebugLog.logInfoc("smaller data: " + tableName + " ,data size: " + buffer.length + ", data count: " + count);
                continue;
            }

            // When appending would reach the 3072-byte cap, the current batch is finished first.
            // Example: total 3000 and lenData 100 give 3100, so the batch is flushed and this file
            // starts the next one.
            if ((total + lenData) >= MAX_DATA_SIZE  || all.remaining() <= lenData) {
                // over limit, 数据到了临界点，上报。
                byte[] finisheds;
                // The whole backing array is passed, with total as the used length and count as
                // header plus entries.
                finisheds = NativeBridge.finish(all.array(), total, count, proc);
                if (finisheds != null && finisheds.length > 0) {
                    // 如果不是WIFI，放弃上报。
                    if (!NetworkUtils.isWifiConnected(context)) {
                        DebugLog.logInfoc("batchreport-reprotData-not-wifi");
                        // Returning here leaves this batch's files and all unprocessed files on
                        // disk, since deletion happens only inside sendBatch.
                        return RESULT_NOT_WIFI;
                    }
                    // WIFI，上报。
                    sendBatch(protocol, finisheds, count, reporteds);
                }

                // reset buffer
                reporteds.clear();
                // The flushed batch's files were dropped from the list above whether or not they
                // were saved; if finish returned nothing, they stay on disk for a later run.
                all.clear();
                total = 0;
                count = 1;
                // add header
                all.put(data);
                total += data.length;
            }

            // Only files whose bytes were appended go into reporteds, so only they are deleted
            // after a successful save.
            if (all.remaining() > lenData) {
                // add data
                all.put(buffer, lenHeader, lenData);

                total += lenData;
                count++;
                if (KInfocSettings.DEBUG) {
                    Log.d("KInfoc", "get file for batch: " + name);
                }

                // add cached file
                reporteds.add(files[i]);
            } else {
                // 这个条件和上面的重复了。
                // error
                DebugLog.logInfoc("error data: " + tableName + " ,data size: " + buffer.length + ", data count: " + count + ", remaining: " + all.remaining());
            }
        }

        // rest data, take it
        if (total > 0 && count > 1 /* header + data */) {
            // Leftover entries are sealed after the loop; sendBatch itself returns early if finish
            // produced null.
            byte[] copy = all.array();
            if (copy.length > 0) {
                byte[] finisheds;
                finisheds = NativeBridge.finish(copy, total, count, proc);
                // 如果不是WIFI，放弃上报。
                if (!NetworkUtils.isWifiConnected(context)) {
                    DebugLog.logInfoc("batchreport-reprotData-not-wifi");
                    return RESULT_NOT_WIFI;
                }
                sendBatch(protocol, finisheds, count, reporteds);
            }
        }

        // 0 is returned even when files were skipped or a save inside sendBatch failed.
        return 0;
    }

    /**
     * Saves one finished batch as an unsynced ReportRecord under table batchdata_table_<count>.
     * The batch's cache files are deleted only when the save succeeds, and the method then pauses
     * two seconds before returning to the caller's loop.
     */
    private void sendBatch(String project, byte[] data, int count, ArrayList<File> reporteds) {
        if (store == null || data == null || reporteds == null) {
            DebugLog.logInfoc("batchreport-reprotData-param-error");
            return;
        }

        // ---------------------------------------------------------
        {
            // save data in db
            ReportRecord record = new ReportRecord();
            record.setData(data);
            // Example: a header plus five files gives count 6 and table name batchdata_table_6.
            record.setTableName(TABLE_PREFIX + Integer.toString(count));
            record.setSync(false);
            record.setDelay(0);
            boolean isSaved = store.save(record, project, null);
            if (isSaved) {
                if (KInfocSettings.DEBUG) {
                    Log.d("KInfoc", "batchreport-" + Integer.toString(record.getId()) + " success.Start delete " + Integer.toString(reporteds.size()) + " cache.");
                }
                // delete cached file
                for (File file : reporteds) {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
            } else if (KInfocSettings.DEBUG) {
                    Log.d("KInfoc", "batchreport-" + Integer.toString(record.getId()) + " failed!");
            }
        }

        // ---------------------------------------------------------
        try {
            // Blocks the calling thread for 2000 ms after every batch, so a run that saves N
            // batches takes at least 2N seconds.
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
