/*
 * Image view that paints download progress over its own image. onDraw fills a circle from the
 * bottom up in proportion to progress, and dispatchDraw writes the percentage on top of it. A
 * negative progress, the state after reset, hides both. setProgress only stores the value, so
 * callers must call refresh or reset to redraw.
 */
package com.cyberix.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyberix.controller.AppRuntime;
import com.cyberix.hall.R;

public class DownLoadProgress extends ImageView {

	/**
	 * Both colours are read through AppRuntime's activity context when the view is constructed, so
	 * an activity must already be set with setActivity.
	 */
	private int coverColor = AppRuntime.getInstance()
			.getActivityContext().getResources()
			.getColor(R.color.download_covercolor);
	private int padding = 3;
	private int progress = -1;
	private int textColor = AppRuntime.getInstance()
			.getActivityContext().getResources()
			.getColor(R.color.download_textcolor);
	private int maxProgress = 100;
	private boolean inProgress = true;
	
	private Paint paint;

	public DownLoadProgress(Context context) {
		super(context);
		initPaint();
	}

	public DownLoadProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DownLoadProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(6);
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(coverColor);
	}

	public final void reset() {
		this.progress = -1;
		invalidate();
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final void refresh() {
		invalidate();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		if (progress >= 0) {
			paint.setColor(textColor);
			// The text is centred horizontally with its baseline at height / 1.6; progress 50 of
			// 100 draws "50%".
			canvas.drawText((progress * 100 / maxProgress) + "%",
					getWidth() / 2, (int) (getHeight() / 1.6), paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress >= 0) {
			int w = getWidth() - padding * 2;
			int h = getHeight() - padding * 2;
			int r = w / 2;
			int cr = h / 2;
			// per is the whole percentage; progress 40 of maxProgress 100 gives 40.
			int per = (int) ((1.0f * progress / maxProgress) * 100);
			canvas.save();
			canvas.translate(padding, padding);
			// DIFFERENCE removes the top (100 - per)% of the area, so only the bottom per% of the
			// circle shows; with per 40 and h 100, rows 0 to 60 are cut away and rows 60 to 100
			// are painted.
			canvas.clipRect(0, 0, w, (int) (0.01 * (100 - per) * h),
					Region.Op.DIFFERENCE);
			paint.setColor(coverColor);
			// At 100% the circle is painted in the finished colour instead of the cover colour.
			if (per == 100){
				paint.setColor( AppRuntime.getInstance().getActivityContext().getResources().getColor(R.color.download_over) );
				inProgress = false;
			} 
			canvas.drawCircle(r, cr, r, paint);
			canvas.restore();
		}
	}

}
