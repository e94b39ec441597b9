package com.alterel.cover.data;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.BaseUpdateTask;

class MonitorEventListener implements MonitorListener {
    final CoverManager owner;
    
    MonitorEventListener(CoverManager cm){
        owner = cm;
    }
    
    /**
     * Refreshes only for EVENT_STATE_CHANGED events whose type is 5 or 3 and whose task state is 8.
     * Any other event, including one with the wrong argument types, is ignored. Always returns 0.
     */
    @Override
    public int onEvent(int eventype, Object taskEventId, Object ret) {
        if(taskEventId != null && (taskEventId instanceof Integer)
                && (ret != null) && ret instanceof BaseUpdateTask){
            int type = (Integer)taskEventId;
            BaseUpdateTask task = (BaseUpdateTask)ret;
            if(MonitorManager.EVENT_STATE_CHANGED == eventype 
                    && (5 == type || 3 == type)
                    && 8 == task.getState()){
                this.owner.postRefresh();
            }
        }
        return 0;
    }

}
