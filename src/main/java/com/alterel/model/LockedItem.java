package com.alterel.model;

/**
 * One row of the junk lock table: a lock by file path (type 2), by id (type 1) or the global lock
 * (type 0, id -1024). Status 1 means locked.
 */
public class LockedItem {

    private int id;
    private int type;
    private String filePath;
    private int status;

    public LockedItem(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
