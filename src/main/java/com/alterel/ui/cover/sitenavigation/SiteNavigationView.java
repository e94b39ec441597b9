package com.alterel.ui.cover.sitenavigation;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.cover.data.NavigationEntry;
import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.locker.R;
import com.alterel.settings.SiteBoxSettingActivity;
import com.alterel.ui.cover.CoverLauncher;
import com.alterel.ui.cover.gamebox.AbstractGameBoxView;
import com.ixvatra.security.util.RomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The site navigation box on the cover: the same track as the game box, holding the user's web
 * sites that open through UrlLauncher, or in their own app when it is installed.
 */
public class SiteNavigationView extends AbstractGameBoxView {

    public static final String ACTION_CHANGED = "com.alterel.ui.cover.sitenavigation.changed";

    private final UrlLauncher urlLauncher;

    public SiteNavigationView(Context context, UrlLauncher urlLauncher) {
        super(context);
        this.urlLauncher = urlLauncher;
    }

    /**
     * The enabled entries of the navigation list, in their order; null when the binder fails.
     */
    @Override
    public List loadItems() {
        if (ipcBinder == null) {
            return null;
        }
        try {
            List list = ipcBinder.getSiteNavigationList();
            if (list == null) {
                return null;
            }
            List result = new ArrayList();
            for (Object item : list) {
                if (item instanceof SiteNavigationModel && ((SiteNavigationModel) item).isEnabled()) {
                    result.add(item);
                }
            }
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return RomUtils.isMiui() ? R.layout.cover_game_item_miui : R.layout.cover_game_item;
    }

    @Override
    public void launch(NavigationEntry item, long launchTime, Runnable callback) {
        if (item instanceof SiteNavigationModel) {
            SiteNavigationModel site = (SiteNavigationModel) item;
            if (TextUtils.isEmpty(site.getIntentUri())) {
                urlLauncher.launch(site);
            } else {
                // The site's own app is installed: it opens like a cover app.
                CoverLauncher.launchSite(ipcBinder, site, context, launchTime);
            }
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void hideGame(NavigationEntry item) {
        if (ipcBinder == null || !(item instanceof SiteNavigationModel)) {
            return;
        }
        try {
            ipcBinder.removeSite((SiteNavigationModel) item);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openSettings() {
        SiteBoxSettingActivity.start(context, SiteBoxSettingActivity.TYPE_DEFAULT);
    }

    @Override
    protected int getHideHintRes() {
        return R.string.site_box_hide_hint;
    }

    @Override
    public boolean onHomePressed() {
        return false;
    }
}
