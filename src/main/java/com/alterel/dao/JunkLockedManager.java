/*
 * Provides the public lock API on top of JunkLockedDao for three kinds of lock: type 2 is keyed by
 * file path, type 1 by a positive id, and type 0 is the single global lock stored under id -1024.
 * A status of 1 means locked and any other value means unlocked. Every setter builds an item in
 * saveItem and writes it through saveOrUpdate, which replaces an existing row by deleting it and
 * then inserting it again. The find and check methods reject invalid keys before they query.
 */
package com.alterel.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.model.LockedItem;

public class JunkLockedManager extends JunkLockedDao {

    public JunkLockedManager(final Context context) {
        super(context);
    }

    public boolean existsByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return findItem(-1, filePath) != null;
    }

    public boolean existsById(int lockId) {
        // Only positive ids and the global sentinel -1024 are looked up; any other id returns
        // false without a query.
        if (lockId > 0 || lockId ==-1024) {
            return findItem(lockId, null) != null;
        } else {
            return false;
        }
    }

    /**
     * A missing item yields the inverse of isLocked; otherwise true only when the item's locked state equals isLocked.
     */
    private boolean matchesState(LockedItem item, boolean isLocked) {
        if (item == null) {
            return !isLocked;
        }
        // Any status other than 1 counts as unlocked, so a row with status 2 matches isLocked
        // false.
        return (1 == item.getStatus()) == isLocked;
    }

    public boolean checkPathState(String filePath, boolean isLocked) {
        LockedItem item = findByPath(filePath);
        return matchesState(item, isLocked);
    }

    public boolean checkIdState(int lockId, boolean isLocked) {
        LockedItem item = findById(lockId);
        return matchesState(item, isLocked);
    }

    public LockedItem findMatchingItem(LockedItem item) {
        if(item == null){
            return null;
        }
        // The item's type picks the key; types other than 0, 1 and 2 give null without a query.
        if (2 == item.getType()) {
            return findByPath(item.getFilePath());
        } else if (1 == item.getType()) {
            return findById(item.getId());
        }else if(item.getType()==0){
            return findById(-1024);
        }
        return null;
    }

    public LockedItem findById(int lockId) {
        if (lockId > 0 || lockId == -1024) {
            return findItem(lockId, null);
        } else {
            return null;
        }
    }

    public boolean isGlobalLocked() {
        // The global lock is the row keyed by id -1024 with no path; a missing row means not
        // locked.
        LockedItem li = findItem(-1024, null);
        return li != null && li.getStatus() == 1;
    }

    public LockedItem findByPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return findItem(-1, filePath);
    }
    /**
     * Only one key is set: with a path, the id keeps the LockedItem default and findItem keys on
     * the path; without a path, the id becomes the key.
     */
    private boolean saveItem(final int status,int lockId,final String filePath,final int type){
        LockedItem item = new LockedItem(type);
        item.setStatus(status);
        if(!TextUtils.isEmpty(filePath)){
            //filepath
            item.setFilePath(filePath);
        }else{
            //lockId
            item.setId(lockId);
        }
        return saveOrUpdate(item);
    }
    public boolean setGlobalLocked(boolean mLocked) {
        // The global lock is saved as type 0 under the sentinel id -1024.
        return saveItem(mLocked ? 1
                : 0, -1024, null, 0);
    }

    public boolean lockPath(String path, boolean locked) {
        return setPathLocked(path, locked);
    }

    public boolean setPathLocked(String filePath, boolean mLocked) {
        // The id 0 is ignored when the path is non-empty; setPathLocked("", true) instead falls
        // back to saving a row keyed by id 0.
        return saveItem(mLocked ? 1
                : 0, 0, filePath, 2);
    }

    public boolean setIdLocked(int lockId, boolean mLocked) {
        return saveItem(mLocked ? 1
                : 0, lockId, null, 1);
    }

    private boolean saveOrUpdate(LockedItem item){
        if(null == item)
            return false;
        boolean ret = false;

        // An existing row is replaced by delete plus insert; if the delete removes nothing no
        // insert happens, and if the insert fails after a delete the old row is gone and false is
        // returned.
        if(null == findItem(item.getId(), item.getFilePath())) {
            if(insertItem(item))
                ret = true;
        }else{
            if(deleteItem(item.getId(), item.getFilePath())) {
                if (insertItem(item))
                    ret = true;
            }
        }

        return ret;
    }
}
