/*
 * Plays a sample as soon as SoundPool reports it loaded, and keeps its id in the container's
 * soundId.
 */
package com.alterel.ui.cover;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final CoverViewContainer container;

    SoundLoadListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Only a positive sampleId is stored and played, at full volume on both channels, priority
        // 1, no loop and normal rate.
        if (sampleId > 0) {
            container.soundId = sampleId;
            container.soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
        }
    }
}
