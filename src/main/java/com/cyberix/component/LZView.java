/*
 * Relative layout that can serve as a ViewController's root view: it implements Releasable, the
 * type ViewController.release casts its view to. Its release does nothing.
 */
package com.cyberix.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyberix.ui.Releasable;

public class LZView extends RelativeLayout implements Releasable {

	public LZView(Context context) {
		super(context);
	}

	public LZView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LZView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void release() {

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
