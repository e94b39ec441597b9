/*
 * Runnable that turns mail on for the owning CoverManager and copies the current unread count from
 * UnreadCountCache into its mailCount.
 */
package com.alterel.cover.data;

class CoverInitTask implements Runnable {

    final CoverManager owner;
    
    CoverInitTask(CoverManager cm){
        this.owner = cm;
    }
    
    @Override
    public void run() {
        this.owner.mailEnabled = true;
        this.owner.mailCount = UnreadCountCache.getInstance().getUnreadCount();
    }
    
}
