package com.alterel.ui.cover;

import android.os.Handler;
import android.os.Message;

import com.alterel.util.LogUtils;

class MusicHandler extends Handler {

    final MusicController controller;

    MusicHandler(MusicController ctrl) {
        super();
        this.controller = ctrl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 更新播放按钮状态
                LogUtils.logInfo(MusicController.TAG,"change play pause");
                controller.updatePlayButton();
                break;
        }
    }
}
