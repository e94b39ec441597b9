/*
 * Starts apps and sites from the cover screen. Each launch measures the time since initTime;
 * within 5000 ms it counts as "fromCache". If the target's task is not running, the intent is
 * started directly. If it is running, it is brought to the front: immediately outside the window,
 * or after the rest of the window with a toast inside it. Outside the window the IPC binder is
 * told of the launch here; inside, the delayed runnable does that for the task path. Every launch
 * ends by updating the open counts kept in PrefsManager.
 */
package com.alterel.ui.cover;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import com.alterel.cover.data.AppInfoCache;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.sync.binder.impl.CoverIpcBinder;
import com.alterel.ui.cover.toolbox.KeyguardDisabler;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

/**
 * Description: 从屏保上启动应用和网站的代码<br/>
 */
public class CoverLauncher {
	/**
	 *  一天的毫秒数
	 */
	private static final long ONE_DAY_MS = 3600 * 24 * 1000L;

    /**
     * 启动等待窗口期, 在此时间以内启动时延迟把任务切到前台
     */
    private static final long LAUNCH_WINDOW_MS = 5000L;

	/** 主线程消息响应的handler */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Example: initTime 2000 ms ago gives fromCache true, and a running task is brought forward
     * after 3000 ms. At 7000 ms ago it is moved to the front at once.
     */
    public static void launchCoverApp(final CoverIpcBinder binder,final CoverAppModel mAppModel,
            final Context context, final long initTime, final boolean isOnSlideItemEvent) {
        long duration = System.currentTimeMillis() - initTime;
        boolean fromCache = (duration <= LAUNCH_WINDOW_MS);
        Intent mIntent = mAppModel.getIntent();
		int taskId = mAppModel.getTaskId();
		String packageName = mAppModel.getPackageName();
        // A task id of -1 or a task that is no longer listed falls back to starting the model's
        // intent.
        if(taskId == -1 || ! isTaskRunning(mAppModel.getTaskId(), context)){
            try {
                // Launch failures are only logged, and the stats below are still recorded.
                context.startActivity(mIntent);
                if(isOnSlideItemEvent){
                    openToolboxPage(context, packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
        	MoSecurityApplication app = MoSecurityApplication.getInstance();
			ActivityManager activityManager = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			// The phone package always goes through startActivity, never through moving its task.
			if(activityManager!=null && !CoverAppModel.PHONE_PACKAGE.equals(packageName)){
	        	if(fromCache){
					showLaunchingToast(context, packageName);
	                // Waits out the rest of the 5000 ms window; duration is at most 5000 here, so
	                // the delay is never negative.
	                long delay = LAUNCH_WINDOW_MS - duration;
					mainHandler.postDelayed(new DelayedLaunchRunnable(isOnSlideItemEvent, context, packageName, activityManager, taskId, binder), delay);
		        }else{
		        	// Flag 1 is the same value as MOVE_TASK_WITH_HOME, which the delayed runnables
		        	// use.
		        	activityManager.moveTaskToFront(taskId, 1);
					if (isOnSlideItemEvent) {
						openToolboxPage(context,
								packageName);
					}
		        }
			 }else{
				 try {
	                    context.startActivity(mIntent);
	                    if (isOnSlideItemEvent) {
	                    	openToolboxPage(context, packageName);
	                    }
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
			 }
        }
        // Inside the window, only DelayedLaunchRunnable notifies the binder, so a fresh start in
        // that window sends no notification.
        if (!fromCache && binder != null) {
            try {
                binder.notifyAppLaunched(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        recordLaunchStats();
    }
    
    /**
     * Always starts the cached launch intent for the package without checking running tasks;
     * otherwise it follows the same window and notification rules as launchCoverApp.
     */
    public static void launchPackage(final CoverIpcBinder binder, final String packageName,
            final Context context, final long initTime, final boolean isOnSlideItemEvent) {
        long duration = System.currentTimeMillis() - initTime;
        boolean fromCache = (duration <= LAUNCH_WINDOW_MS);
        Intent intent = AppInfoCache.getInstance().getLaunchIntent(packageName);
        try {
            context.startActivity(intent);
            if (isOnSlideItemEvent) {
                openToolboxPage(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!fromCache && binder != null) {
            try {
                binder.notifyAppLaunched(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        recordLaunchStats();
    }

    /**
     * Runs after a launch only when the event came from a slide item, and also from
     * DelayedLaunchRunnable.
     */
    static void openToolboxPage(Context context, String packageName) {
    	KeyguardDisabler guard = new KeyguardDisabler(context, packageName);
		guard.unlockKeyguard();
    }

    /**
     * A stored total of -1 skips all counting. Otherwise the total grows by one and a daily count
     * is kept against the time of the day's first launch. Example: first launch at hour 9; one at
     * hour 20 (11 h later) adds 1; one at hour 34 (25 h later) is at least 86,400,000 ms, so the
     * first time resets to now and the count to 1. Any exception is swallowed.
     */
    private static void recordLaunchStats() {
        try {
            PrefsManager p = PrefsManager.getInstance(MoSecurityApplication.getInstance());
            long count = p.getLockerOpenTimes();
            if (count != -1) {
                p.setLockerOpenTimes(count + 1);
                long now = System.currentTimeMillis();
                int lastDayCount = p.getLockerUserTodayOpenAppTimes();
                long lastDayFirstTime = p.getLockerUserTodayFirstOpenAppTime();
                if (lastDayFirstTime == 0) {
                	// 第一次激活
                	p.setLockerUserTodayFirstOpenAppTime(now);
                	// A stored first time of 0 means no day has started yet, so this launch opens
                	// it.
                	p.setLockerUserTodayOpenAppTimes(lastDayCount + 1);
                } else if(lastDayFirstTime != 0 && (now - lastDayFirstTime) < ONE_DAY_MS) {
                	// 一天以内
                	p.setLockerUserTodayOpenAppTimes(lastDayCount + 1);
                } else if (lastDayFirstTime != 0 && (now - lastDayFirstTime) >= ONE_DAY_MS) {
                	// 超过一天
                	p.setLockerUserTodayFirstOpenAppTime(now);
                	// A launch that opens a new window starts the count at 1.
                	p.setLockerUserTodayOpenAppTimes(1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A package that cannot be resolved, such as one that is not installed, only logs and shows no
     * toast.
     */
    private static void showLaunchingToast(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    packageName, 0);
            String appLabel = applicationInfo.loadLabel(context.getPackageManager()).toString();
            Toast.makeText(context,
                    context.getString(R.string.app_launching_hint, appLabel),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Scans at most 256 running tasks and returns the id of the first whose base activity belongs
     * to the package, or -1 when none matches or the list is empty.
     */
    public static int findTaskIdByPackage(String packageName, Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(256);
        if (tasks == null || tasks.size() <= 0) {
            return -1;
        }
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                    return info.id;
            }
        }
        return -1;
    }

    /**
     * Scans at most 256 running tasks for an exact id match; an empty or null list counts as not
     * running.
     */
    public static boolean isTaskRunning(int taskId ,Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(256);
        if (tasks == null || tasks.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (taskId == info.id) {
                    return true;
            }
        }
        return false;
    }

    /**
     * The model's priority value is used as the task id, and its intent URI serves both as the key
     * for the cached launch intent and as the name sent to the binder.
     */
    public static void launchSite(final CoverIpcBinder binder,final SiteNavigationModel siteModel,
            final Context context, final long initTime) {
        long duration = System.currentTimeMillis() - initTime;
        boolean fromCache = (duration <= LAUNCH_WINDOW_MS);
        int taskId = siteModel.getPriority();
        String packageUri =  siteModel.getIntentUri();
        Intent intent = AppInfoCache.getInstance().getLaunchIntent(packageUri);
        if(taskId == -1 || ! isTaskRunning(siteModel.getPriority(), context)){
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
        	MoSecurityApplication app = MoSecurityApplication.getInstance();
			ActivityManager activityManager = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			if(activityManager!=null && !CoverAppModel.PHONE_PACKAGE.equals(packageUri)){
	        	if(fromCache){
					showLaunchingToast(context, packageUri);
	                long delay = LAUNCH_WINDOW_MS - duration;
					// TaskFrontRunnable is the site version of DelayedLaunchRunnable, with no
					// toolbox step.
					TaskFrontRunnable runnable = new TaskFrontRunnable(activityManager, taskId,binder, packageUri);
					mainHandler.postDelayed(runnable, delay);
				} else {
					activityManager.moveTaskToFront(taskId, 1);
				}
			 }else{
				 try {
		                context.startActivity(intent);
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
			 }
        }
        if (!fromCache && binder != null) {
            try {
                binder.notifyAppLaunched(packageUri);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        recordLaunchStats();
    }

}
