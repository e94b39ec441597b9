/*
 * Runs a text shimmer on a background thread by moving a white radial highlight across the text
 * every 50 ms, storing all timing and position state on the CustomFontTextView. The loop stops if
 * running becomes false or the view switches to another animation thread. After three sweeps, or
 * once a positive duration has passed, it plays a closing burst, calls the view's callback and
 * exits. Listener calls are posted so they run on the view's thread.
 */
package com.alterel.ui.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

class ShimmerRunnable implements Runnable {
    final CustomFontTextView textView;
    final Paint paint;

    ShimmerRunnable(final CustomFontTextView textView, final Paint paint) {
        this.textView = textView;
        this.paint = paint;
    }

    @Override
    public void run() {
        if (this.textView.animationListener != null) {
            this.textView.post(new ShimmerStartRunnable(this));
        }
        
        while (this.textView.running && this.textView.isAnimThread(Thread.currentThread())) {
            try {                                   
                Thread.sleep(50);
                this.textView.elapsed += 50;
                if (this.textView.running && !this.textView.paused && this.textView.frame < 3) {
                    // Example with width 200 and fadeHeight 10: offset climbs by 10 until it
                    // passes 300, frame counts that sweep, and the next tick wraps offset to -66.
                    this.textView.offset = (this.textView.offset > this.textView.getWidth() * 1.5) ? (-this.textView.getWidth() / 3) : (this.textView.offset + this.textView.fadeHeight);
                    this.textView.shader = new RadialGradient(this.textView.offset, this.textView.fadeWidth / 2.0F, this.textView.fadeWidth, Color.WHITE, this.textView.textColor, Shader.TileMode.CLAMP);
                    this.paint.setShader(this.textView.shader);
                    this.textView.postInvalidate();
                    if (this.textView.offset > this.textView.getWidth() * 1.5F)
                        this.textView.frame++;
                }
                
                // The loop continues only while the duration is unset or unexpired and fewer than
                // three sweeps are done. Otherwise control falls through to the closing burst.
                if (this.textView.duration <= 0 || this.textView.elapsed < this.textView.duration) 
                if (this.textView.frame < 3) 
                    continue;
                
                this.textView.step = 0;
                // The burst keeps the centre at -width/3 and grows the radius by fadeHeight every
                // 50 ms until it passes 1.5 widths.
                while (this.textView.step <= this.textView.getWidth() * 1.5F) {
                	this.textView.step += this.textView.fadeHeight;
                	this.textView.shader = new RadialGradient(-this.textView.getWidth()/3, this.textView.fadeWidth / 2.0F, this.textView.step, Color.WHITE, this.textView.textColor, Shader.TileMode.CLAMP);
                	this.paint.setShader(this.textView.shader);
                    this.textView.postInvalidate();
                    Thread.sleep(50);
                }
                
                if (this.textView.callback != null)
                	this.textView.callback.onFinish();
                
                break;               
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        
        if (this.textView.animationListener != null) {
            this.textView.post(new ShimmerEndRunnable(this));
        }
    }
}
