/*
 * Flips a view about its horizontal axis by rotating a Camera around X, pivoting the resulting
 * matrix on a point given as fractions of the view's size. The rotation fills only half the
 * animation time. A forward run holds fromDegrees for the first half and turns during the second.
 * A reverse run turns during the first half and holds toDegrees for the second.
 */
package com.alterel.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final boolean reverse; 

	private float centerX;
	private float centerY;

	private Camera camera;
	
	private float interpolation = 0.0f;
	
	private float centerXRatio;
	private float centerYRatio;

	public Flip3DAnimation(float fromDegrees, float toDegrees, float centerXRatio, float centerYRatio, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		
		this.centerXRatio = centerXRatio;
		this.centerYRatio = centerYRatio;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		camera = new Camera();
		// The pivot is set here because width and height are known only once the framework
		// initializes the animation. applyTransformation also depends on the camera created here.
		this.centerX = width * centerXRatio;
		this.centerY = height * centerYRatio;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		float degrees = fromDegrees;
		
		// Example with 0→90 degrees: forward at t=0.75 gives interpolation 0.5 and so 45 degrees.
		// Reverse at t=0.25 also gives 45 degrees.
		if (this.reverse) {
			if (interpolatedTime > 0.5f)
				interpolation = 1.0f;
			else 
				interpolation = 2 * interpolatedTime;
		} else {
			if (interpolatedTime > 0.5f)
				interpolation = 2 * (interpolatedTime - 0.5f);
			else
				interpolation = 0.0f;
		}
		degrees += (toDegrees - fromDegrees) * interpolation; 

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.translate(0, 0, 0);
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		  
		// Translating before and after the rotation moves the pivot to (centerX, centerY) instead
		// of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
	
}
