/*
 * Singleton that routes Messages and Runnables through one Handler. enqueue rewrites each
 * message's what into a unique key, stores a PendingCallback under that key and sends the message.
 * When it arrives, the handler checks the key, dispatchMessage restores the caller's what and
 * calls the callback or runs the Runnable, and the handler then drops the entry. Creating the
 * instance also initializes BitmapCache and starts a background thread that cleans expired
 * FileCache entries.
 */
package com.alterel.bitmapcache;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixvatra.security.MoSecurityApplication;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UiDispatcher {

    private static final String TAG = "UiInstance";
    /**
     * Type codes carried in the top byte of the rewritten what.
     */
    private static final int TYPE_CALLBACK = 0;
    private static final int TYPE_RUNNABLE = 1;
    private static UiDispatcher instance = null;
    /**
     * Stays in 0..32767: when the increment overflows to a negative value it is reset to 0, so
     * keys repeat after 32768 messages.
     */
    private short sequence = 0;
    private List activityStack = null;
    /**
     * Maps a rewritten what, boxed as Integer, to its PendingCallback; UiMessageHandler reads it
     * and removes entries after dispatch.
     */
    ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();
    private Thread initThread = null;
    private Handler handler = new UiMessageHandler(this);

    private UiDispatcher() {
        this.activityStack = new LinkedList();
        initialize();
    }

    public static UiDispatcher getInstance() {
        if (instance == null) {
            synchronized (UiDispatcher.class) {
                if (instance == null) {
                    instance = new UiDispatcher();
                }
            }
        }
        return instance;
    }

    private void initialize() {

        BitmapCache.init(MoSecurityApplication.getInstance().getApplicationContext());

        // Starts a new cleanup thread only if none exists or the previous one has finished.
        if ((this.initThread == null) || (!this.initThread.isAlive())) {
            this.initThread = new Thread(new InitRunnable(this));
            this.initThread.start();
        }
    }


    public void sendWithCallback(Message msg, MessageCallback callback) {
        enqueue(msg, false, 0L, callback);
    }


    public void sendDelayed(Message msg, long delayMillis, MessageCallback callback) {
        enqueue(msg, false, delayMillis, callback);
    }

    // The high byte of the queued what carries the message type, the low 16 bits a sequence number.
    private synchronized void enqueue(Message msg, boolean isRunnable, long delayMillis, MessageCallback callback) {
        // Callback messages get type 0; for runnables the type is the caller's what, which post
        // and postDelayed set to 1.
        int what = msg.what;
        int type = 0;
        if (isRunnable) {
            type = what;
        }

        // Example: sequence 7 with type 1 gives 0x01000007, and with type 0 it gives 0x00000007.
        int newWhat = (type << 24 & 0xFF000000 & 0xFFFFFFFF | this.sequence & 0xFFFF);

        short seq = this.sequence;
        seq = (short) (seq + 1);
        this.sequence = seq;
        if (this.sequence < 0) {
            this.sequence = 0;
        }

        msg.what = newWhat;

        // Keeps the caller's original what so dispatchMessage can restore it before the callback
        // sees the message.
        PendingCallback pendingCallback = new PendingCallback(this, what, msg, callback);
        this.pendingCallbacks.put(newWhat, pendingCallback);

        this.handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Runnables are stored in pendingCallbacks too, with a null callback, so the handler
     * recognizes their key.
     */
    public void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = TYPE_RUNNABLE;
        msg.obj = runnable;
        enqueue(msg, true, 0L, null);
    }


    public void postDelayed(Runnable runnable, long delayMillis) {
        Message msg = new Message();
        msg.what = TYPE_RUNNABLE;
        msg.obj = runnable;
        enqueue(msg, true, delayMillis, null);
    }


    /**
     * Reads the type from the top byte. A callback key missing from the map is ignored, and for
     * type 1, msg.obj must hold a Runnable.
     */
    public void dispatchMessage(Message msg) {
        int what = msg.what >> 24 & 0xFF;

        switch (what) {
            case TYPE_CALLBACK:
                PendingCallback pendingCallback = (PendingCallback) this.pendingCallbacks.get(msg.what);
                if (pendingCallback != null) {
                    msg.what = pendingCallback.what;
                    if (pendingCallback.callback != null) {
                        pendingCallback.callback.handleMessage(msg);
                    }
                }
                break;
            case TYPE_RUNNABLE:
                Runnable runnable = (Runnable) msg.obj;
                runnable.run();
                break;
            default:
                break;
        }

    }

    /**
     * Returns the last element of activityStack, or null when the list is empty.
     */
    public Activity getTopActivity() {
        return (this.activityStack != null) && (this.activityStack.size() > 0) ?
               (Activity) this.activityStack.get(this.activityStack.size() - 1) : null;
    }
}
