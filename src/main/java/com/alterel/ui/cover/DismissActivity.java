/*
 * Shows an invisible-style activity above the keyguard and asks the platform to dismiss the
 * keyguard while the app's cover is displayed. When it is paused with the screen on, it inspects
 * the top running task and broadcasts a hide-cover intent. That happens only when a non-launcher,
 * non-lock-screen, non-system-UI app has come to the front and the cover container does not want
 * to stay. Otherwise it retries through hideRunnable after one second. start turns the lock sound
 * off and passes the returned flag along, and onDestroy turns the sound back on once when that
 * flag was true. A receiver for the package-scoped hide action and USER_PRESENT lives from
 * onCreate to onDestroy.
 */
package com.alterel.ui.cover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.alterel.launcher.LockSoundHelper;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.LogUtils;

import java.util.List;

@SuppressLint("InlinedApi")
public class DismissActivity extends Activity {
    static final String TAG = DismissActivity.class.getCanonicalName();
    /**
     * Holds the value returned by setLockSoundEnabled(false) in start, carried over via the intent
     * extra.
     */
    private boolean disabled = false;
    /**
     * Guards applyDisableSetting so the lock sound is re-enabled at most once per instance.
     */
    private boolean disableApplied = false;
    private static final String disableExtra = "disable";
    private static final String hideAction = "com.alterel.action_hidedismissact";

    public static final int wakeFlag = 0x04000000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window=this.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // SHOW_WHEN_LOCKED puts this window above the keyguard, and DISMISS_KEYGUARD asks the
        // platform to drop a non-secure keyguard behind it.
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

        window.setAttributes(params);

        // Any nonzero value from the preference makes the window fullscreen; zero leaves the
        // status bar alone.
        if(PrefsManager.getInstance(this).getLockerShowStatusBar() != 0){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, hence the version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        Intent intent=this.getIntent();


        if(intent!=null){
            // A missing intent leaves disabled false, so the lock sound is never touched on
            // destroy.
            disabled=intent.getBooleanExtra(disableExtra,false);
        }

        // Registered here and unregistered in onDestroy. The pair must stay together because even
        // the early finish below still reaches onDestroy.
        IntentFilter sytemAction=new IntentFilter(hideAction);
        sytemAction.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(screenReceiver, sytemAction);

        activityManager=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // activityManager has to be assigned before the touch listener or any pause check can call
        // getRunningTasks.
        window.getDecorView().setOnTouchListener(new DismissTouchListener(this));

        // Without a cover container, or with a container whose cover is hidden, there is nothing
        // to dismiss for, so the activity closes at once.
        if(LockerService.getCoverContainer()==null){
            this.finish();
        }else{
            if(!LockerService.getCoverContainer().isCoverShowing()){
                this.finish();
            }
        }
    }

    private void setTranslucentStatus(boolean showAlways) {
        Window window=this.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        if(showAlways){
            params.flags|=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }else{
            params.flags&=~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);
    }

    private boolean isScreenOn() {
        boolean retVal = false;
        try {

            PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
            retVal = pm.isScreenOn();

        } catch (Exception e) {
            retVal = false;
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Returns true only when it has sent the hide broadcast. Each failed condition falls through
     * to false, which onPause treats as a reason to check again later.
     */
    final boolean shouldHideCover(){
        if(isScreenOn()){
            if(!destroyed){
                LogUtils.logInfo(TAG, "send onPause 2");
                // getRunningTasks is deprecated from Lollipop and may then report only the
                // caller's own tasks, which limits what this check can detect.
                List<ActivityManager.RunningTaskInfo> runningTasks=activityManager.getRunningTasks(1);
                if(runningTasks!=null&&runningTasks.size()>0&&runningTasks.get(0).topActivity!=null){
                    LogUtils.logInfo(TAG, "send onPause 3");
                    // Neither this activity nor the cover activity counts as a foreign app, so the
                    // cover stays up while either is on top.
                    if(!runningTasks.get(0).topActivity.getClassName().equals(DismissActivity.class.getName())){

                        if(!runningTasks.get(0).topActivity.getClassName().equals(CoverActivity.class.getName())){
                            LogUtils.logInfo(TAG, "send onPause 4");
                            if(LockScreenApps.isLockScreenApp(runningTasks.get(0).topActivity)){
                                LogUtils.logInfo(TAG, "send onPause 5");
                            }else if(LockScreenApps.isSystemUiApp(runningTasks.get(0).topActivity)){
                                LogUtils.logInfo(TAG, "send onPause 8");
                            }else{
                                // Returning to the home screen also keeps the cover; only a
                                // regular app in front triggers hiding.
                                if(!isLauncher(runningTasks.get(0).topActivity)){
                                    if(LockerService.getCoverContainer()!=null){
                                        if(!LockerService.getCoverContainer().shouldKeepCover()){
                                            // Sent as a plain broadcast without a package
                                            // restriction, unlike sendHideBroadcast.
                                            final Intent hideIntent = new Intent("action_hide_cm_locer_cover");
                                            LogUtils.logInfo(TAG, "send onPause 6");
                                            LogUtils.logInfo(TAG, "send ACTION_HIDE_COVER_VIEW");
                                            sendBroadcast(hideIntent);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        return false;
    }


    /**
     * Only acts while the screen is on and the activity is alive. A pause caused by the screen
     * turning off therefore never hides the cover.
     */
    @Override
    public void onPause() {
        LogUtils.logInfo(TAG, "send onPause");
        super.onPause();
        if(isScreenOn()){
            if(!destroyed){
                if(!shouldHideCover()){
                    // check again a little later
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable,1000);
                }
            }
        }
    }

    private BroadcastReceiver screenReceiver = new DismissReceiver(this);

    Runnable hideRunnable=new DismissRetryTask(this);

    private void scheduleHide() {
        retryCount = 0;
        retryCount++;
        handler.postDelayed(new TaskFrontTask(this),10);
    }

    Handler handler=new Handler();

    int retryCount = 0;

    boolean destroyed=false;

    /**
     * Requires both the class and the package to match, so an activity with the same class name
     * from another app does not count.
     */
    final boolean isSelfOnTop(){
        List<ActivityManager.RunningTaskInfo> runningTasks=activityManager.getRunningTasks(1);
        if(runningTasks!=null&&runningTasks.size()>0&&runningTasks.get(0).topActivity!=null){
            final ComponentName topActivity=runningTasks.get(0).topActivity;
            if(topActivity.getClassName().equals(DismissActivity.class.getName())){
                if(topActivity.getPackageName().equals(this.getPackageName()))
                    return true;
            }
        }
        return false;
    }

    ActivityManager activityManager=null;

    /**
     * Resolves the default HOME activity inside the component's own package and compares class
     * names. Example: a launcher package whose HOME handler is its Home class matches that class
     * only, not its settings screen. One hard-coded class name is accepted without resolving.
     */
    private boolean isLauncher(ComponentName componentName){
        PackageManager packageManager=this.getPackageManager();
        if(packageManager!=null&&componentName!=null){
            Intent homeIntent=new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setPackage(componentName.getPackageName());
            // this activity is treated like a home screen
            if("com.yulong.android.dev.gcoption.InitNetActivity".equals(componentName.getClassName())){
                return true;
            }else{
                // setPackage limits resolution to that package, so only its own HOME handler can
                // match.
                ResolveInfo resolveInfo=packageManager.resolveActivity(homeIntent,PackageManager.MATCH_DEFAULT_ONLY);
                if(resolveInfo!=null){
                    if(resolveInfo.activityInfo!=null){
                        if(resolveInfo.activityInfo.packageName!=null){
                            if(resolveInfo.activityInfo.name.equals(componentName.getClassName())){
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Re-enables the lock sound only when start had received true from disabling it and this has
     * not already run.
     */
    final void applyDisableSetting(){
        if(disabled&&!disableApplied){
            disableApplied=true;
            LockSoundHelper.setLockSoundEnabled(true);
        }
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so any check still queued on the handler sees the activity as
        // gone.
        destroyed = true;
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        applyDisableSetting();
    }

    /**
     * Disables the lock sound before launching and forwards the result, so onDestroy knows whether
     * to turn it back on. Launch failures are printed and swallowed.
     */
    public static void start(Context context) {
        LogUtils.logInfo(TAG, "start run");
        boolean disable=LockSoundHelper.setLockSoundEnabled(false);

        try {
            Intent intent=new Intent(context,DismissActivity.class);
            // NEW_TASK is required to start from a non-activity context such as a service.
            // CLEAR_TASK replaces any instance already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(disableExtra, disable);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startWithoutDisable(Context context) {
        try {
            Intent dialogIntent=new Intent(context,DismissActivity.class);

            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restricted to this app's package, so only the receiver registered in onCreate of this app
     * gets it.
     */
    public static void sendHideBroadcast(Context context) {
        Intent intent=new Intent(hideAction);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
