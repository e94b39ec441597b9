/*
 * Base state machine for one app's entry in the custom app list held by CustomAppUpdateManager.
 * Subclasses supply the package, a cover-type slot, the item to insert and computeState. update
 * compares the computed state with the stored one and then either adds the item, moving later
 * slots up by one, or removes it by package name. Each change to the list is written back through
 * saveList, which applies the new values and asks CoverManager for an update.
 */
package com.alterel.cover.data.strategy;

import com.alterel.cover.data.AppUpdateItem;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.data.CustomAppUpdateInfos;
import com.alterel.cover.data.CustomAppUpdateManager;
import com.alterel.cover.data.PackageFilterManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public abstract class CustomAppStrategy {

    protected static final int STATE_NONE = 0;
    protected static final int STATE_PENDING = 1;
    protected static final int STATE_ACTIVE = 2;
    /**
     * Holds the state recorded by the last update call; subclasses set the starting value in their
     * constructors.
     */
    protected int state = STATE_NONE;

    /**
     * 判断APP是否被打开
     */
    protected boolean isAppEnabled() {
        // Returns true only when the package is in PackageFilterManager's blocked set.
        return PackageFilterManager.getInstance().isInBlockedSet(
                getPackageName());
    }

    /**
     * APP的包名
     */
    protected abstract String getPackageName();

    /**
     * 返回APP在custom列表中的类型值
     */
    protected abstract int getCoverType();

    /**
     * 创建AppUpdateItem对象
     */
    protected abstract AppUpdateItem createInfo();

    /**
     * 状态改变计算
     * @param force
     */
    public synchronized boolean update(boolean force){
        boolean isChange = false;
        int previousState = state;
        int currentState = computeState();

        // A forced call in the pending state only makes sure the entry exists: it adds the item
        // when no key equals the package name, skips onStateChanged and returns false.
        if (force && currentState == STATE_PENDING) {
            boolean exist = false;
            List<AppUpdateItem> list = CustomAppUpdateManager.getInstance(MoSecurityApplication.getInstance()).getItems();
            for (AppUpdateItem item : list) {
                if (item.getKey().equals(getPackageName())) {
                    exist = true;
                    break;
                }
            }
            //不在custom列表中则添加
            if (!exist) {
                addToCustomList();
            }
        } else {
            if (onStateChanged(previousState, currentState)) {
                isChange = true;
            }
        }
        //更新状态
        state = currentState;
        return isChange;
    }

    /**
     * APP的更新处理
     * @param previous
     * @param now
     */
    protected boolean onStateChanged(int previous, int now){
        // Leaving STATE_ACTIVE re-adds the item and returns false; a move from ACTIVE to PENDING,
        // for example, adds it.
        if (previous != now && previous == STATE_ACTIVE) {
            addToCustomList();
        } else if (now == STATE_ACTIVE) {
            CustomAppUpdateManager.getInstance(MoSecurityApplication
                    .getInstance()).remove(getPackageName());
            return true;
        }
        return false;
    }

    /**
     * 添加APP到缓存列表
     */
    protected void addToCustomList() {
        boolean lock = false;//如果为true，则之后custom项需要后移
        List<AppUpdateItem> list = CustomAppUpdateManager.getInstance(
                MoSecurityApplication.getInstance()).getItems();
        // Walks the list in order. From the first item whose value equals the cover type onward,
        // that item and every later one gain 1, so values 3, 4, 5 with type 4 become 3, 5, 6
        // before the new item with value 4 is appended.
        for (AppUpdateItem item : list) {
            if (item.getValue() == getCoverType()) {
                lock = true;
            }
            if (lock) {
                item.setValue(item.getValue() + 1);
            }
        }
        list.add(createInfo());
        saveList(list);
    }

    /**
     * 保存设置
     * @param list
     */
    protected void saveList(List<AppUpdateItem> list) {
        // Only each item's key and value are copied into the update set.
        CustomAppUpdateInfos newItem = new CustomAppUpdateInfos();
        AppUpdateItem info;
        for (AppUpdateItem item : list) {
            info = item;
            newItem.addUpdate(info.getKey(), info.getValue());
        }
        CustomAppUpdateManager.getInstance(MoSecurityApplication.getInstance()).applyUpdateInfos(newItem);
        // Runs after the new values are applied, so the refresh reads the updated list.
        CoverManager.getInstance().requestUpdate(true,true);
    }

    /**
     * 状态计算,该方法必须子类实现
     */
    protected abstract int computeState();
}
