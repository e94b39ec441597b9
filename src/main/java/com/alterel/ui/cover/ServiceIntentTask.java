package com.alterel.ui.cover;

import android.content.Intent;

class ServiceIntentTask implements Runnable {
    final Intent intent;

    final LockerService service;

    ServiceIntentTask(LockerService coverService, Intent intent) {
        this.service = coverService;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.handleCoverIntent(intent);
    }
}
