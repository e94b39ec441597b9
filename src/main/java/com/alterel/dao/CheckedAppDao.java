package com.alterel.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cover.data.SiteNavigationModel;

import java.util.List;

/**
 * The sites the user keeps in the site box, stored in the site navigation table.
 */
public class CheckedAppDao extends SiteNavigationDao {

    public CheckedAppDao(Context context) {
        super(context);
    }

    @Override
    public synchronized boolean saveModel(SiteNavigationModel model) {
        return super.saveModel(model);
    }

    /**
     * Deletes the rows stored at this position with this URL. Without a URL the row is found by
     * id: a model read back from the table carries its row id in type.
     */
    public boolean deleteModel(int position, int type, String url) {
        if (TextUtils.isEmpty(url)) {
            return super.deleteById(type);
        }
        return super.deleteByTypeAndUrl(position, url);
    }

    public List queryModels() {
        return super.queryAll();
    }
}
