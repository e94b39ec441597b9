package com.alterel.ui.cover;

import com.alterel.ui.floatwindow.FloatWindowListener;

/**
 * 锁屏开关变化监听者。
 */
class KeyguardStateListener implements FloatWindowListener {

    final LockerService service;

    KeyguardStateListener(LockerService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged() {
        // 如果在通话,隐藏锁屏,
        if (LockerService.isInCall(service.getApplicationContext())) {
            if (service.coverContainer.isAttached()) {
                // 隐藏锁屏（通话中），标记一下，
                service.coverVisible = true;
                service.coverContainer.hideCover(10);
            }
        } else if (service.coverVisible) {
            // 通话结束后重新显示锁屏。
            service.coverVisible = false;
            service.showCover(true, false, true, null);
        }
    }

}
