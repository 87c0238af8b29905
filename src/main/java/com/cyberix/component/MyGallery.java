/*
 * Gallery that caps fling speed: a horizontal fling faster than 20 dp per second in either
 * direction is replaced by a fixed velocity of 600 in the same direction.
 */
package com.cyberix.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	float density = getResources().getDisplayMetrics().density;
	/**
	 * The threshold is in pixels, rounded to the nearest whole pixel; on a density 2 screen it is
	 * 20 * 2 + 0.5 = 40.5, which becomes 40.
	 */
	int   flingThreshold = (int) (20 * density + 0.5f);
	int   maxFlingVelocity = 600;

	public MyGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}
	
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}
	
	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (velocityX > flingThreshold) {
			return super.onFling(e1, e2, maxFlingVelocity, velocityY);
		} else if (velocityX < -flingThreshold) {
			return super.onFling(e1, e2, -maxFlingVelocity, velocityY);
		}
		// Flings within the threshold pass through unchanged.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
