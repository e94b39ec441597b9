package com.alterel.service;

/**
 * Told by MonitorCallback when it stops retrying the root check.
 */
interface SuccessCallback {
    void onSuccess();
}
