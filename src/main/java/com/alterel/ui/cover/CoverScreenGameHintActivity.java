/*
 * Shows an enable/disable dialog about a given app package while resumed, and notifies this app
 * when it finishes. start() passes the package name as an extra, onCreate() reads it, onResume()
 * builds and shows a fresh dialog and onPause() dismisses it; the yes, no and cancel outcomes are
 * handled by listener objects that receive this activity. onDestroy() then broadcasts
 * ACTION_FINISH carrying the same package name.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.locker.R;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

public class CoverScreenGameHintActivity extends GATrackedBaseActivity {
    public static final String TAG = CoverScreenGameHintActivity.class.getSimpleName();
    private MyAlertDialog gameHintDialog;
    /**
     * Null if the activity was started without the extra; it is passed on unchanged in the finish
     * broadcast.
     */
    private String packageName;
    public static final String EXTRA_PKG = "extra_pkg";
    public static final String ACTION_FINISH = "action_CoverScreenGameHintActivity_finish";

    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, CoverScreenGameHintActivity.class);
        intent.putExtra(EXTRA_PKG, packageName);
        // Required because callers may pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getIntent().getStringExtra(EXTRA_PKG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showGameHintDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(ACTION_FINISH);
        // Restricting the broadcast to this app's package limits delivery to receivers inside this
        // app.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_PKG, packageName);
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        // Dismissing on pause pairs with rebuilding on resume, so at most one dialog exists at a
        // time.
        if (gameHintDialog != null) {
            gameHintDialog.dismiss();
        }
        super.onPause();
    }

    private void showGameHintDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.app_short_name);
        builder.setPositiveButton(R.string.setting_enable_btn_txt,new GameHintYesListener(this));
        builder.setNegativeButton(R.string.setting_btn_disable_txt,new GameHintNoListener(this));
        builder.setTitle(R.string.dialog_screen_game_desc);
        gameHintDialog = builder.create();
        gameHintDialog.setOnCancelListener(new GameHintCancelListener(this));
        gameHintDialog.show();
    }
}
