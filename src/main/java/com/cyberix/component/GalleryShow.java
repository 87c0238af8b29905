/*
 * Gallery that enlarges items near its centre by applying static child transformations. It ignores
 * fling gestures by returning false from onFling.
 */
package com.cyberix.component;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;


public class GalleryShow extends Gallery {
	public GalleryShow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}
	
	public GalleryShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}
	
	public GalleryShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }
	
	/**
	 * The centre and bounds are computed from the first child transformed and never recomputed, so
	 * they rely on that child's width.
	 */
	private int centerX;
    private int itemWidth;
    private int leftBound;
    private int rightBound;
    
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        if(0 == centerX) {
            centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft() ;
            itemWidth = child.getWidth();
            leftBound = centerX  - itemWidth;
            rightBound = centerX  + itemWidth;
        }
        Matrix matrix = t.getMatrix();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        // Children whose centre lies more than one item width from the gallery centre keep the
        // identity matrix.
        if(childCenter > leftBound && childCenter < rightBound) {
            // The scale falls linearly from 1.5 at the centre to 1 at one item width away; with
            // itemWidth 200 and a child 100 px off centre, (200 - 100) / 200 / 2 + 1 = 1.25.
            float scale = (itemWidth - Math.abs(centerX - childCenter)) * 1.0f / itemWidth / 2 + 1;
            matrix.postScale(scale, scale, child.getWidth() / 2, child.getHeight() /2);
        }
        return true;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	return false;
    }
    
}
