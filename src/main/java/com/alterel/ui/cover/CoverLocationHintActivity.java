/*
 * Hosts an alert dialog with a location hint that is rebuilt and shown every time the activity
 * resumes and dismissed whenever it pauses. start() launches it from any context, and the dialog's
 * positive button and cancel handling are delegated to listener objects that receive this
 * activity.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

public class CoverLocationHintActivity extends GATrackedBaseActivity {
    public static final String TAG = CoverLocationHintActivity.class.getSimpleName();
    /**
     * Bound to the looper of the thread that constructs the activity; here it only serves to
     * cancel pending hideRunnable posts.
     */
    Handler handler = new Handler();

    private static String EXTRA_FROM_COVER = "extra_from_cover";

    private MyAlertDialog locationHintDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-Activity context, and
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward by clearing activities above it
     * instead of stacking another copy.
     */
    public static void start(Context context, boolean fromCover) {
        Intent intent = new Intent(context, CoverLocationHintActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(EXTRA_FROM_COVER, fromCover);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLocationHintDialog();

        // Drops any pending hideRunnable so a redirect queued earlier does not fire while the
        // dialog is back on screen.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    protected void onPause() {
        // The dialog is rebuilt on every resume, so dismissing it here keeps at most one instance
        // alive and releases its window before the activity stops.
        if (locationHintDialog != null) {
            locationHintDialog.dismiss();
        }
        super.onPause();
    }

    private void showLocationHintDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.miui_location_hint_title);
        View view = View.inflate(MoSecurityApplication.getInstance(), R.layout.dialog_location_hint, null);
        TextView textView = (TextView) view.findViewById(R.id.hint_text);
        textView.setText(Html.fromHtml(getString(R.string.miui_location_hint_msg)));
        ImageView imageView = (ImageView) view.findViewById(R.id.img_note_miui);
        // Outside the Chinese region the illustration is swapped for the English version;
        // otherwise the layout's own image stays.
        if (!DisplayUtils.isChineseRegion(this)) {
            imageView.setImageResource(R.drawable.float_miui_intro_2_en);
        }
        builder.setView(view);
        builder.setPositiveButton(R.string.miui_location_hint_button, new LocationHintOkListener(this));
        locationHintDialog = builder.create();
        locationHintDialog.setOnCancelListener(new LocationHintCancelListener(this));
        locationHintDialog.show();
    }

    Runnable hideRunnable = new HomeRedirectRunnable(this);
}
