package com.alterel.ui.cover;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.IAudioService;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import com.alterel.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 多媒体控制工具器，用于实现暂停，播放，下一首！上一首功能
 *
 */
public class MediaKeySender {

    private static final String TAG = "mytag:" + MediaKeySender.class.getSimpleName();
    private boolean useOrderedBroadcast;
    private Context context;
    private Object audioService;
    private Method dispatchKeyMethod;


    public MediaKeySender(Context context) {
        this.context = context;
        initAudioService();
    }

    public void play() {
        LogUtils.logInfo(TAG,"music play");
        dispatchKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void pause() {
        LogUtils.logInfo(TAG,"music pause");
        dispatchKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void previous() {
        LogUtils.logInfo(TAG,"music previous");
        dispatchKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void next() {
        LogUtils.logInfo(TAG,"music next");
        dispatchKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void release() {

    }

    private void initAudioService() {

        this.useOrderedBroadcast = isLegacySdk();

        AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Class<?> amanagerClazz = amanager.getClass();

        try {
            Field sService = amanagerClazz.getDeclaredField("sService");
            sService.setAccessible(true);
            audioService = sService.get(null);
            dispatchKeyMethod = IAudioService.class.getDeclaredMethod("dispatchMediaKeyEvent",
                    KeyEvent.class);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送按键通知
     *
     * @param keycode 媒体按键码
     */
    private void dispatchKey(int keycode) {

        if (dispatchKeyMethod != null && audioService != null) {
            invokeDispatch(keycode);
        } else {
            LogUtils.logInfo(TAG,"control music1");
            sendKeyBroadcast(keycode);
        }
    }

    private void sendKeyBroadcast(int keynum) {

        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN,
                                                                 keynum, 0, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM));
        String pkgName = getMediaButtonPackage();

        downIntent.setPackage(pkgName);

        if (useOrderedBroadcast) {
            context.sendOrderedBroadcast(downIntent, null);
        } else {
            context.sendBroadcast(downIntent);
        }

        try {
            Thread.sleep(200);
            Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            upIntent.putExtra(Intent.EXTRA_KEY_EVENT,
                              new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, keynum, 0, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM));

            upIntent.setPackage(pkgName);

            if (useOrderedBroadcast) {
                context.sendOrderedBroadcast(upIntent, null);
            } else {
                context.sendBroadcast(upIntent);
                LogUtils.logInfo(TAG,"music player pkgname:"+pkgName);
            }
        } catch (InterruptedException e) {

        }
    }

    private void invokeDispatch(int KeycodeMediaPaused) {

        try {
            dispatchKeyMethod.invoke(audioService, new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeycodeMediaPaused, 0, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM));
            Thread.sleep(200);
            dispatchKeyMethod.invoke(audioService, new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeycodeMediaPaused, 0, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private boolean isLegacySdk() {
        return Build.VERSION.SDK_INT < 19;
    }

    private String getMediaButtonPackage() {
        String receiver = Settings.System.getString(context
                                                           .getContentResolver(), "media_button_receiver");
        if (receiver == null) {
            return null;
        }
        ComponentName cn = ComponentName.unflattenFromString(receiver);

        return cn != null ? cn.getPackageName() : null;
    }
}
