package com.alterel.ui.cover;

import com.alterel.util.LogUtils;

import java.util.TimerTask;

class MusicPollTask extends TimerTask {

    final MusicController controller;


    MusicPollTask(MusicController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {

        if (!controller.userPaused && !controller.refreshPlayingState()) {
            controller.handler.sendEmptyMessage(0);
        }

        if (controller.userPaused) {

            try {
                Thread.sleep(1000 * 5);
                controller.userPaused = false;
            } catch (InterruptedException e) {

                LogUtils.logWarning(MusicController.TAG,"sleep wrong");
                e.printStackTrace();
            }
        }
    }
}
