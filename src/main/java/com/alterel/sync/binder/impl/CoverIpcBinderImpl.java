/*
 * Serves cover data over IPC by forwarding to singleton managers, with the application instance as
 * context. Writes such as app updates, site changes and notify filters go through a manager or DAO
 * and are then followed by a refresh request to CoverManager or NotifyFilterManager. Paged reads
 * slice the model lists held by CoverManager.
 */
package com.alterel.sync.binder.impl;

import android.content.Context;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.data.CustomAppUpdateInfos;
import com.alterel.cover.data.CustomAppUpdateManager;
import com.alterel.cover.data.NotifyFilterManager;
import com.alterel.cover.data.PackageFilterManager;
import com.alterel.cover.data.SiteNavigationManager;
import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.cover.data.strategy.TopAppCoverStrategy;
import com.alterel.dao.DaoFactory;
import com.alterel.service.NotifyManager;
import com.alterel.ui.cover.stats.CoverAppSwitcher;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class CoverIpcBinderImpl extends CoverIpcBinder.Stub
{

    @Override
    public int getAppCount()
    {
        return CoverManager.getInstance().getAllModels().size();
    }

    @Override
    public List getAppList(int offset, int count)
    {
        List list = CoverManager.getInstance().getAllModels();
        // Paging rule: a list shorter than count is returned whole whatever the offset; otherwise
        // a window past the end gives null. With 10 models, offset 2 and count 5 give items 2 to
        // 6, offset 8 and count 5 give null, and with 3 models count 5 returns all three.
        if(list.size() >= count)
        {
            if(offset + count > list.size())
            {
                list = null;
            }
            else
            {
                list = list.subList(offset, offset + count);
            }
        }
        return list;
    }
    
    @Override
    public void clearNotifications(String pkgName)
    {
        NotifyManager.getInstance().clearPackage(pkgName);
    }

    @Override
    public int getHiddenAppCount()
    {
        // Counts the models from getVisibleModels, the same list getHiddenAppList pages through.
        return CoverManager.getInstance().getVisibleModels().size();
    }

    @Override
    public List getHiddenAppList(int offset, int count)
    {
        List list = CoverManager.getInstance().getVisibleModels();
        // Same paging as getAppList, but a null list from the manager is passed through as null.
        if(list != null)
        {
            if(list.size() < count)
            {
                // Fewer items than requested: the whole list is returned
            }
            else
            {
                if(offset + count > list.size())
                {
                    list = null;
                }
                else
                {
                    list = list.subList(offset, offset + count);
                }
            }
        }
        return list;
    }

    @Override
    public boolean updateAppInfo(CustomAppUpdateInfos arg)
    {
        Context context = MoSecurityApplication.getInstance();
        // CoverManager is asked to update only when the infos were applied; the returned value is
        // also false for a null argument.
        boolean result = CustomAppUpdateManager.getInstance(context).applyUpdateInfos(arg);
        if(result)
        {
            CoverManager.getInstance().requestUpdate(true, false);
        }
        return result && arg != null;
    }

    @Override
    public boolean updateAppInfoByPackage(int patchType, String pkgName)
    {
        boolean result = false;
        // Only patch type 1, removal of the package's custom entry, is handled; any other type
        // returns false and changes nothing.
        if(patchType == 1)
        {
            Context context = MoSecurityApplication.getInstance();
            result = CustomAppUpdateManager.getInstance(context).remove(pkgName);
        }
        
        if(result)
        {
            CoverManager.getInstance().requestUpdate(true, false);
        }
        return result;
    }

    @Override
    public List getSiteList()
    {
        return CoverManager.getInstance().getFilteredModels();
    }

    @Override
    public List getCoverAppList()
    {
        return CoverManager.getInstance().getRecentAppModels();
    }

    @Override
    public boolean addSite(SiteNavigationModel model)
    {
        boolean result = false;
        // The result is true once addModel succeeds, even if no refresh follows. When the top-app
        // strategy is enabled, the site navigation package is dropped from both the stored filter
        // list and the hash filter, and CoverManager refreshes only if the strategy update returns
        // true.
        if(SiteNavigationManager.getInstance(MoSecurityApplication.getInstance()).addModel(model))
        {
            result = true;
            if(TopAppCoverStrategy.getInstance().isEnabled())
            {
                DaoFactory.getAppFilterManager(MoSecurityApplication.getInstance()).removePackage(CoverAppModel.SITE_NAVIGATION_PACKAGE);
                PackageFilterManager.getInstance().removeHash(CoverAppModel.SITE_NAVIGATION_PACKAGE.hashCode());
            }
            
            if(TopAppCoverStrategy.getInstance().update(false))
            {
                CoverManager.getInstance().requestUpdate(true);
            }
        }
        return result;
    }

    @Override
    public boolean removeSite(SiteNavigationModel model)
    {
        boolean result = false;
        // Mirrors addSite: the same filter removal and conditional refresh follow a successful
        // removal.
        if(SiteNavigationManager.getInstance(MoSecurityApplication.getInstance()).removeModel(model))
        {
            result = true;
            if(TopAppCoverStrategy.getInstance().isEnabled())
            {
                DaoFactory.getAppFilterManager(MoSecurityApplication.getInstance()).removePackage(CoverAppModel.SITE_NAVIGATION_PACKAGE);
                PackageFilterManager.getInstance().removeHash(CoverAppModel.SITE_NAVIGATION_PACKAGE.hashCode());
            }
            
            if(TopAppCoverStrategy.getInstance().update(false))
            {
                CoverManager.getInstance().requestUpdate(true);
            }
        }
        return result;
    }

    @Override
    public List getSiteNavigationList()
    {
        return SiteNavigationManager.getInstance(MoSecurityApplication.getInstance()).getNavigationList();
    }

    @Override
    public void refreshAppList()
    {
        CoverManager.getInstance().refreshMail();
    }

    @Override
    public void refreshSiteList()
    {
        CoverManager.getInstance().refreshSms();
    }

    @Override
    public List getNotifyFilterList()
    {
        return NotifyFilterManager.getInstance().getFilterModels();
    }

    @Override
    public void addNotifyFilter(AppNotifyFilterModel ipcModel)
    {
        // The filter is saved through the DAO before NotifyFilterManager is refreshed.
        DaoFactory.getAppNotifyFilterDao(MoSecurityApplication.getInstance()).saveModel(ipcModel);
        NotifyFilterManager.getInstance().refresh();
    }

    @Override
    public void notifyAppLaunched(String pkgName)
    {
        // A launch is reported to CoverManager as dismissal of that package's model.
        CoverManager.getInstance().onModelDismissed(pkgName);
    }
    
    @Override
    public List getSuggestedApps(String keyWord){
        CoverAppSwitcher mapp=  CoverAppSwitcher.getInstance(MoSecurityApplication.getInstance()) ;
        return mapp.search(keyWord);
    }

}
