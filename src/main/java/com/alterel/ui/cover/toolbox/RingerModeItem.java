/*
 * Toolbox item that cycles the ringer between silent, vibrate and normal through AudioManager. The
 * three state values and icons are paired by index. Reads fold anything but vibrate or normal into
 * silent, and writes accept only those three modes. Each successful write shows the resulting
 * mode's label in a toast.
 */
package com.alterel.ui.cover.toolbox;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.Html;

import com.alterel.locker.R;

public class RingerModeItem extends AbstractToolboxController {

    /**
     * The order is silent, vibrate, normal; stateIcons must follow the same order.
     */
    public static final int[] stateIds = new int[]{AudioManager.RINGER_MODE_SILENT, // SILENT
            AudioManager.RINGER_MODE_VIBRATE, // VIBRATE
            AudioManager.RINGER_MODE_NORMAL,  // RINGTONE
    };

    public static final int[] stateIcons = new int[]{R.drawable.toolbox_icon_mute, // SILENT
            R.drawable.toolbox_icon_vibration, // VIBRATE
            R.drawable.toolbox_icon_volume, // RINGTONE
    };

    public RingerModeItem(Context context) {
        super(context, stateIds, stateIcons);
    }

    @Override
    public Intent onLaunchFailed() {
        return null;
    }

    @Override
    public int getCurrentStatus() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service or any other mode reads as silent.
        return (manager != null && manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) ? AudioManager.RINGER_MODE_VIBRATE : 
            (manager != null && manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT;
    }

    @Override
    public boolean isActive(int status) {
        try {
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if(manager != null) {
                // Values outside the three modes fall through and return false without a toast.
                if(status == AudioManager.RINGER_MODE_NORMAL) {
                    manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    refresh();
                    return true;
                } else if(status == AudioManager.RINGER_MODE_VIBRATE) {
                    manager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    refresh();
                    return true;
                } else if(status == AudioManager.RINGER_MODE_SILENT) {
                    manager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    refresh();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void refresh() {
        // Stays null only if the mode read is none of the three, which getCurrentStatus never
        // returns.
        String status = null;
        // Reads the mode back after the write, so the label reflects what AudioManager actually
        // applied.
        int m = getCurrentStatus();
        
        if(m == AudioManager.RINGER_MODE_SILENT) {
            status = context.getString(R.string.toolbox_mute_txt);
        } else if(m == AudioManager.RINGER_MODE_VIBRATE) {
            status = context.getString(R.string.toolbox_vibration_txt);
        } else if(m == AudioManager.RINGER_MODE_NORMAL){
            status = context.getString(R.string.toolbox_ringtone_txt);
        }
        
        // The label is inserted into the on template for every mode, silent included.
        showToast(Html.fromHtml(context.getString(R.string.toast_template_on, status)));
    }

    @Override
    public void init() {
        startAction(Settings.ACTION_SOUND_SETTINGS);
    }

    @Override
    public boolean supportsLongPress() {
        return false;
    }
}
