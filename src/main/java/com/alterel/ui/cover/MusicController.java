/*
 * Drives the previous, play/pause and next music buttons on the cover from the callbacks it
 * receives as a LifecycleListener. onStart reads whether music is active through AudioManager. If
 * it is, onStart shows the panel, registers a headset receiver and creates a MediaKeySender;
 * otherwise it hides a panel left from an earlier start. While playing, onStop starts a Timer that
 * runs MusicPollTask every 2000 ms, and onPause cancels it. Clicks send keys through the sender,
 * keep the local playing flag in step, redraw the play button and report an event.
 */
package com.alterel.ui.cover;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.functionactivity.report.EventReport;
import com.alterel.locker.R;
import com.alterel.ui.cover.listeners.LifecycleListener;
import com.alterel.util.LogUtils;

import java.util.Timer;

public class MusicController implements View.OnClickListener, LifecycleListener {
    static final String TAG = "mytag:" + MusicController
            .class.getSimpleName();
    private static final int HIDE_DELAY_MS = 5000;
    private static final int PERIOD_MS = 2000;
    private static final int STATE_IDLE = 0;
    private MediaKeySender model;
    /**
     * Set by every play/pause click. onPause clears it only when it has a running timer to cancel.
     */
    boolean userPaused;
    Handler handler = new MusicHandler(this);
    private Context context;
    private ViewGroup parent;
    /**
     * Local view of whether music is active. refreshPlayingState refreshes it from AudioManager,
     * and play/pause clicks flip it directly.
     */
    private boolean playing;
    private View previousButton;
    private View playPauseButton;
    private View nextButton;
    private Timer timer;
    private AudioManager audioManager;
    private HeadSetReceiver headsetReceiver;

    /**
     * root must be a ViewGroup containing the three button ids, because setListeners dereferences
     * the views that findViews looks up.
     */
    public MusicController(Context context, View root) {
        this.context = context;
        this.audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        parent = (ViewGroup) root;

        findViews();
        setListeners();
    }

    /**
     * Hides the panel, unregisters the headset receiver and releases the key sender. Within this
     * class, onStart calls it only when a sender exists, and each sender is created right after
     * the receiver is registered.
     */
    public void hide() {
        parent.setVisibility(View.GONE);
        context.unregisterReceiver(headsetReceiver);
        headsetReceiver = null;
        if (model != null) {
            LogUtils.logInfo(TAG, "mTimer cancel");
            model.release();
            model = null;
        }
    }

    @Override
    public void onIntent(Intent intent) {
        LogUtils.logInfo(TAG, "cover new intent");
    }

    @Override
    public void onStart() {
        LogUtils.logInfo(TAG, "cover add");
        // The state is re-read first so the branch below acts on the current audio state, not on
        // the state from an earlier start.
        refreshPlayingState();
        if (playing) {
            registerHeadsetReceiver();
            parent.setVisibility(View.VISIBLE);
            updatePlayButton();
            model = new MediaKeySender(context);
        } else {
            if (model != null) {
                hide();
            }
        }
    }

    @Override
    public void onStop() {
        // Polling starts only when the last known state was playing, and the first poll runs
        // immediately (delay 0). Whether a sender exists is recorded with LockerStatsReporter.
        if (playing) {
            LogUtils.logInfo(TAG, "cover start show");
            LockerStatsReporter.setShowMusicPanel(model != null);
            timer = new Timer();
            timer.schedule(new MusicPollTask(this), 0, PERIOD_MS);
        }
    }

    @Override
    public void onPause() {
        LogUtils.logInfo(TAG, "cover stop show");
        // userPaused is reset only together with a running timer, so without one, a flag set by an
        // earlier click survives.
        if (timer != null) {
            timer.cancel();
            timer = null;
            userPaused = false;
        }
    }

    @Override
    public void onResume() {
        LogUtils.logInfo(TAG, "cover remove");
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before onStart has created a sender, or after hide released it, are
        // logged and dropped.
        if (model == null) {
            LogUtils.logWarning(TAG, "click error:Model is null");
            return;
        }

        switch (v.getId()) {
        case R.id.music_previous:
            model.previous();

            // When not playing, the state is re-read from AudioManager after the key is sent; a
            // playing state is kept as it is.
            if (!playing) {
                refreshPlayingState();
            }

            updatePlayButton();

            reportButton((byte) 1);
            break;
        case R.id.music_play_pause:
            // The flag is flipped locally instead of re-read, so updatePlayButton shows the
            // requested state at once.
            userPaused = true;
            if (playing) {
                model.pause();
                playing = false;

                reportButton((byte) 4);
            } else {
                model.play();
                playing = true;

                reportButton((byte) 3);
            }
            updatePlayButton();
            break;
        case R.id.music_next:
            model.next();

            if (!playing) {
                refreshPlayingState();
            }

            updatePlayButton();

            reportButton((byte) 2);
            break;
        default:
            LogUtils.logWarning(TAG, "click error:id wrong");
            break;
        }
    }

    /**
     * When parent is null the button fields stay null.
     */
    private void findViews() {
        if (parent == null) {
            LogUtils.logWarning(TAG, "mParent is null");
        } else {
            previousButton = parent
                    .findViewById(R.id.music_previous);
            playPauseButton = parent
                    .findViewById(R.id.music_play_pause);
            nextButton = parent.findViewById(R.id.music_next);
        }
    }

    private void setListeners() {
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Shows the pause image while playing and the play image otherwise. When the button was not
     * found, it only logs.
     */
    final void updatePlayButton() {
        if (playPauseButton == null) {
            LogUtils.logWarning(TAG, "view is null");
        } else {
            if (playing) {
                playPauseButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.music_control_pause_bg));
            } else {
                playPauseButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.music_control_play_bg));
            }
        }
    }

    /**
     * Returns true when the state did not change; for example, playing before and music still
     * active gives true. Callers in this class and HeadSetReceiver ignore the result.
     */
    final boolean refreshPlayingState() {
        boolean oldAudioBusy = this.playing;
        this.playing = audioManager.isMusicActive();
        return oldAudioBusy == this.playing;
    }

    /**
     * Registers at most once. hide unregisters the receiver and nulls the field, so the next
     * playing onStart registers it again.
     */
    private void registerHeadsetReceiver() {
        if (headsetReceiver != null) {
            return;
        }
        headsetReceiver = new HeadSetReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, filter);
        LogUtils.logInfo(TAG, "headset has register");
    }

    /**
     * Button ids reported: 1 previous, 2 next, 3 play, 4 pause.
     */
    private void reportButton(byte buttonId) {
        new EventReport("locker_music_op")
                .putInt("buttonid", buttonId)
                .report();
    }
}
