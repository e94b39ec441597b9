/*
 * Keeps the status bar panels collapsed between onStop and onPause when the locker's
 * show-status-bar setting is 2. As a lifecycle listener it starts a repeating
 * CollapsePanelsRunnable on the background handler in onStop and removes it in onPause; the other
 * lifecycle calls do nothing. The StatusBarManager is created once by reflection and shared with
 * the runnable through a package-private field.
 */
package com.alterel.ui.cover;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;

import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.listeners.LifecycleListener;
import com.alterel.watcher.BackgroundThread;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class StatusBarExpander implements LifecycleListener {

    /**
     * Package-private so that CollapsePanelsRunnable can read it; it stays null if reflection
     * fails, and each run then skips the collapse.
     */
    StatusBarManager statusBarManager = null;
    /**
     * True while this object has collapseTask scheduled; stopCollapsing removes the task only when
     * it is set.
     */
    private boolean running = false;
    private Runnable collapseTask = new CollapsePanelsRunnable(this);
    private Context context;
    private PrefsManager settings;

    public StatusBarExpander(Context ctx) {
        context = ctx;
        settings = PrefsManager.getInstance(context.getApplicationContext());
    }

    /**
     * Does nothing unless the setting is 2. The first collapse runs after 200 ms, and the runnable
     * then repeats every 100 ms on its own.
     */
    public void startCollapsing() {
        if (settings.getLockerShowStatusBar() == 2) {
            if (statusBarManager == null) {
                try {
                    // StatusBarManager has no public constructor, so it is created through reflection
                    Constructor<StatusBarManager> constructor;
                    constructor = StatusBarManager.class
                            .getDeclaredConstructor(Context.class);
                    constructor.setAccessible(true);
                    statusBarManager = constructor.newInstance(context
                            .getApplicationContext());
                } catch (IllegalAccessException illegalaccessexception) {
                    illegalaccessexception.printStackTrace();
                } catch (NoSuchMethodException nosuchmethodexception) {
                    nosuchmethodexception.printStackTrace();
                } catch (IllegalArgumentException illegalargumentexception) {
                    illegalargumentexception.printStackTrace();
                } catch (InstantiationException instantiationexception) {
                    instantiationexception.printStackTrace();
                } catch (InvocationTargetException invocationtargetexception) {
                    invocationtargetexception.printStackTrace();
                }
            }
            BackgroundThread.getHandler().postDelayed(
                    collapseTask, 200L);
            running = true;
        }
    }

    /**
     * removeCallbacks drops every pending post of collapseTask, which also ends its self-reposting
     * loop.
     */
    private void stopCollapsing() {
        if (running) {
            running = false;
            BackgroundThread.getHandler().removeCallbacks(
                    collapseTask);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        stopCollapsing();
    }

    @Override
    public void onStop() {
        startCollapsing();
    }

    @Override
    public void onIntent(Intent intent) {

    }
}
