/*
 * Public entry to the filter table that makes each save replace any earlier rows for the same
 * package.
 */
package com.alterel.dao;

import android.content.Context;

import com.alterel.cover.data.AppFileterModel;

import java.util.List;

public class AppFilterManager extends AppFilterDao{
    public AppFilterManager(Context context) {
        super(context);
    }

    /**
     * Deletes before saving, so the package ends with a single row. The delete result is ignored,
     * which lets a package not yet stored still save. Both steps throw outside the service
     * process.
     */
    public boolean saveEntry(String pkg,boolean filter,boolean notification,boolean reminder){
        removePackage(pkg);
        return super.saveModel(new AppFileterModel(pkg, filter, notification, reminder));
    }

    public boolean removePackage(String pkg){
        return super.deletePackage(pkg);
    }

    @Override
    public AppFileterModel queryModel(String pkg){
        return super.queryModel(pkg);
    }

    public List listAll(){
        return super.queryAll();
    }
}
