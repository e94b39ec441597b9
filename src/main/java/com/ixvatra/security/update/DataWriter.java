package com.ixvatra.security.update;

import java.io.FileOutputStream;
import java.io.IOException;

class DataWriter implements ChunkConsumer {

    final DataUpdateTask mgr;
    final FileOutputStream os;

    /**
     * 
     * @param mgr 记录这个文件下载的下载任务管理器
     * @param os 这个文件 output stream, 用于输出下载到的数据，更新完成后调用方必须执行 os.close() 方法, 但
     * DataWriter 不会主动关闭此文件 output stream
     */
    DataWriter(DataUpdateTask mgr, FileOutputStream os) {
        this.mgr = mgr;
        this.os = os;
    }

    @Override
    public int onWrite(byte[] data, int data_len) {
        try {
            os.write(data, 0, data_len);
            mgr.progress.downloaded += data_len;
            mgr.progress.totalDownloaded += data_len;
            mgr.notifyMonitor();
        } catch (final IOException e) {
            return 6;
        }
        return mgr.isCancelled() ? 2 : 0;
    }

}
