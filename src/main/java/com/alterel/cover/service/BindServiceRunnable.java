/*
 * Runnable posted by CMApiConnector.scheduleBind; when the background handler runs it, it calls
 * the connector's bindService.
 */
package com.alterel.cover.service;

class BindServiceRunnable implements Runnable{
    final CMApiConnector owner;

    BindServiceRunnable(CMApiConnector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bindService();
    }
}
