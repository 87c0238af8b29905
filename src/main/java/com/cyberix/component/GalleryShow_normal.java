/*
 * Gallery that moves one item per fling by turning the fling into a D-pad key press instead of
 * scrolling by velocity.
 */
package com.cyberix.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryShow_normal extends Gallery {
	
	public GalleryShow_normal(Context context) {  
        super(context);  
    }  
   
    public GalleryShow_normal(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
   
    public GalleryShow_normal(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
   
    @Override
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
    }
   
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
        int kEvent;  
        // A swipe to the left (start x greater than end x) becomes DPAD_RIGHT, which moves to the
        // next item; any other swipe becomes DPAD_LEFT. Returning true marks the fling as
        // consumed.
        if (e1.getX()>e2.getX())  
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;  
        else  
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;  
        onKeyDown(kEvent, null);  
        return true;  
    }   
 }
