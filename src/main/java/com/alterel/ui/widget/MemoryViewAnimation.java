/*
 * Animates MemoryView's animatedValue from 0 to value along a sine curve, and redraws the view
 * only while it is visible.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alterel.commonactivity.CommonActivityUtils;

class MemoryViewAnimation extends Animation {
    final MemoryView memoryView;
    
    MemoryViewAnimation(final MemoryView memoryView) {
        this.memoryView = memoryView;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // sine ease-out normalised so that the curve ends at 1
        float inta =(float)((float) (1/Math.sin(1.919862151145935))*Math.sin(1.9198622F * interpolatedTime));
        // The sine peaks before t reaches 1, so the factor overshoots to about 1.064 near t≈0.82
        // before settling at 1. As a result animatedValue briefly exceeds value; the int cast
        // truncates it.
        this.memoryView.animatedValue=(int)(this.memoryView.value*inta);
        if(CommonActivityUtils.isViewVisible(memoryView)) {
            this.memoryView.invalidate();
        }
    }
}
