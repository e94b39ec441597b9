/*
 * Shows a transparent screen with one dialog that offers to email a crash log and its dump key,
 * and closes at once when either value is missing. Callers use start, which carries both strings
 * as intent extras that onCreate reads back into fields. The Send button's listener calls
 * sendFeedbackEmail, which tries one Gmail compose class and falls back to a second when the first
 * launch fails. The mail subject combines the app's formatted version code, the dump key and the
 * current language, and the body is the crash log.
 */
package com.alterel.functionactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.launcher.DisplayUtils;
import com.alterel.launcher.UrlBuilder;
import com.alterel.locker.R;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.util.AlertDialogBuilder;

public class CrashFeedbackActivity extends GATrackedBaseActivity {
    /**
     * Both extra keys are written by start and read by onCreate, so the two must stay identical.
     */
    private static String EXTRA_CRASH_LOG = "CrashLogExtra";
    private static String EXTRA_DUMP_KEY = "DumpKeyExtra";

    private String crashLog;
    private String dumpKey;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The screen follows the orientation of the activity below it and gets a fully
            // transparent background, so only the dialog appears over what was already on screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Intent intent = getIntent();
            if(intent == null) {
                finish();
            } else {
                crashLog = intent.getStringExtra(EXTRA_CRASH_LOG);
                dumpKey = intent.getStringExtra(EXTRA_DUMP_KEY);
                // TextUtils.isEmpty is true for null and for "", so a missing or blank log or key
                // closes the screen without showing the dialog.
                if(TextUtils.isEmpty(crashLog) || TextUtils.isEmpty(dumpKey)) {
                    finish();
                } else {
                    showFeedbackDialog();
                }
            }
        } catch(Exception e) {
            // Setup failures are only printed, never rethrown, so a bad intent cannot crash this
            // screen.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not the dialog was ever shown.
        DisplayUtils.onFeedbackDestroyed();
    }

    private void showFeedbackDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.app_short_name);
        builder.setMessage(getString(R.string.crash_feedback_dialog_content));
        builder.setNegativeButton(R.string.btn_cancel, new CancelClickListener(this));
        builder.setPositiveButton(R.string.btn_send, new SendClickListener(this));
        builder.setOnDismissListener(new DismissListener(this));
        // Cancel, Send and dismiss each get a listener that holds this activity.
        builder.show(false);
    }

    /**
     * Package-private so SendClickListener can call it. The second compose class is tried only
     * when the first launch returns false, and any exception is printed.
     */
    final void sendFeedbackEmail() {
        try {
            // check for gmail
            if (!launchGmailCompose("com.google.android.gm.ComposeActivityGmail")) {
                launchGmailCompose("com.android.mail.compose.ComposeActivityGmail");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit ACTION_SEND aimed at the Gmail package with the given class. The result
     * of startActivitySafely decides whether the caller tries the fallback.
     */
    private boolean launchGmailCompose(String classname) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.google.android.gm", classname));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.crash_feedback_gmail) });
        // Kept when the app's own package info cannot be read.
        String feedbackType = "unknow";
        PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pi = null;
        }
        if(pi != null) {
            feedbackType = VersionUtils.formatVersionCode(pi.versionCode);
        }
        // If formatVersionCode yields V and the dump key is "abc", the format argument is
        // "V-Crash-abc". A language of "en" then appends "(en)" to the subject.
        String subject = String.format(getString(R.string.feedback_subject), feedbackType + "-Crash-" + dumpKey);
        String lang = UrlBuilder.getCmLanguage(this);
        if (!TextUtils.isEmpty(lang)) {
            String fix = "(" + lang + ")";
            subject += fix;
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, crashLog);
        return DisplayUtils.startActivitySafely(this, intent);
    }

    /**
     * NEW_TASK lets a non-Activity context, such as a service, start this screen. Returns false
     * only when startActivity throws.
     */
    public static boolean start(Context context, String crashLog, String dumpKey) {
        boolean result = true;
        try{
            Intent it = new Intent();
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setClass(context, CrashFeedbackActivity.class);
            it.putExtra(EXTRA_CRASH_LOG, crashLog);
            it.putExtra(EXTRA_DUMP_KEY, dumpKey);
            context.startActivity(it);
        }catch(Exception e){
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
