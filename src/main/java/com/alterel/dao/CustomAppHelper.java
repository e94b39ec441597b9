/*
 * Wraps the custom app table with fixed types: type 1 rows pair a package with a nonnegative
 * index, and type 0 rows mark a package, with value -1 when it is unfiltered.
 */
package com.alterel.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cover.data.AppUpdateItem;

import java.util.List;

public class CustomAppHelper extends CustomAppDao{
    public CustomAppHelper(Context context) {
        super(context);
    }

    /**
     * Rejects an empty package or a negative index before saving; for example ("a", 2) stores type
     * 1, key "a" and value 2.
     */
    public boolean addType1Entry(String pkg,int index){
        if(TextUtils.isEmpty(pkg) || index < 0){
            return false;
        }
        AppUpdateItem item = new AppUpdateItem(1);
        item.setKey(pkg);
        item.setValue(index);

        return super.saveModel(item);
    }
    /**
     * Goes through deleteByTypeAndPackage, which removes the type 1 rows for pkg. An empty name
     * returns false without touching the table.
     */
    public boolean removeType1Package(String pkg) {
        if(TextUtils.isEmpty(pkg)){
            return false;
        }
        return super.deleteByTypeAndPackage(1, pkg);
    }

    /**
     * A negative index returns false before the table is touched; otherwise every type 1 row
     * holding that value is deleted.
     */
    public boolean removeType1Index(int index) {
        if(index < 0){
            return false;
        }
        return super.deleteByTypeAndIndex(1, index);
    }


    /**
     * When unFilter is false, the value stays as the AppUpdateItem constructor leaves it.
     */
    public boolean addType0Entry(String pkg,boolean unFilter){
        if(TextUtils.isEmpty(pkg)){
            return false;
        }
        AppUpdateItem item = new AppUpdateItem(0);
        item.setKey(pkg);
        if(unFilter){
            item.setValue(-1);
        }
        return super.saveModel(item);
    }

    /**
     * Removes every type 0 row for pkg.
     */
    public boolean removeType0Package(String pkg){
        if(TextUtils.isEmpty(pkg)){
            return false;
        }
        return super.deleteByTypeAndPackage(0, pkg);
    }

    public List getType1Entries(){
        return super.queryByType(1);
    }

    public List getType0Entries(){
        return super.queryByType(0);
    }
}
