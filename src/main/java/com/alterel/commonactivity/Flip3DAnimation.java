/*
 * An Animation that turns its target about the vertical axis through a given centre, interpolating
 * the angle linearly from fromDegrees to toDegrees. At the same time it moves the target along the
 * camera's z axis and fades its alpha. The reverse flag sets the direction of both: false moves in
 * from depth toward 0 and fades in, true moves out from 0 to depth and fades out.
 */
package com.alterel.commonactivity;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    /**
     * Created in initialize rather than in the constructor, so applyTransformation depends on the
     * framework having initialized the animation.
     */
    private Camera camera;

    public Flip3DAnimation(float fromDeg, float toDeg, float cx, float cy, float zv, boolean r) {
        fromDegrees = fromDeg;
        toDegrees = toDeg;
        centerX = cx;
        centerY = cy;
        depth = zv;
        reverse = r;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float time, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        final float toDegrees = this.toDegrees;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        // With 360 to 270 and time 0.5 the view is drawn at 315 degrees.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * time;
        final Matrix matrix = t.getMatrix();

        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * time);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - time));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Forward alpha rises from 0.2 to 1.0 and is 0.6 at half time. The reverse branch starts
        // at 1.0 and drops by 0.2 times time, reaching 0.8 at the end.
        if (!reverse) {
            final float FROM_ALPHA = 0.2f;
            final float TO_ALPHA = 1.0f;
            t.setAlpha(FROM_ALPHA + (TO_ALPHA - FROM_ALPHA) * time);
        } else {
            final float FROM_ALPHA = 1.0f;
            final float TO_ALPHA = 0.2f;
            t.setAlpha(FROM_ALPHA - TO_ALPHA * time);
        }

        // Moving the centre to the origin before the camera matrix and back after it makes the
        // rotation pivot on (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
