package com.alterel.kinfoc;

/**
 * One stored report: the table it belongs to and its data, with the send options. The id is set
 * when ReportStore saves it.
 */
public class ReportRecord {
    private int id = -1;
    private String tableName;
    private byte[] data;
    private boolean sync = false;
    private int delay = 0;
    private long time = System.currentTimeMillis();

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Whether the record is to be sent at once rather than with the next upload.
     */
    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    /**
     * Seconds the upload of this record may be put off.
     */
    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public long getTime() {
        return time;
    }
}
