/*
 * Shows a game's screenshots in an adapter view, one image per entry of urls. Each entry becomes
 * an image URL under a fixed base path with a .jpg suffix. An image already held in ImageCache is
 * set directly; otherwise the shared image loader fetches it, showing the screenshot placeholder
 * while loading, for an empty URI and on failure.
 */
package com.cyberix.gamelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberix.controller.AppRuntime;
import com.cyberix.hall.R;
import com.cyberix.download.ImageCache;

public final class ScreenshotAdapter extends BaseAdapter {
	private int count;
	private DisplayImageOptions displayOptions;
	private Context context;
	private String[] urls;

	public ScreenshotAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
		// The count is fixed from the array length here, and a null array throws on this line.
		this.count = this.urls.length;
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.screenshot1)
				.showImageForEmptyUri(R.drawable.screenshot1).showImageOnFail(R.drawable.screenshot1).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ScreenshotHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.gamedetail_item, null);
			holder = new ScreenshotHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgLogo);
			convertView.setTag(holder);
		} else {
			holder = (ScreenshotHolder) convertView.getTag();
		}

		ImageCache.getInstance();
		// The cache is checked first so that an image it already holds is set directly, without
		// going through the loader.
		Drawable drawable = ImageCache.get("http://img.example/app/600/games/"
				+ this.urls[position % this.count] + ".jpg");
		if (drawable != null) {
			holder.imageView.setImageDrawable(drawable);
		} else {
			AppRuntime.getInstance().imageLoader.displayImage("http://img.example/app/600/games/"
							+ this.urls[position % this.count] + ".jpg",
							holder.imageView, this.displayOptions);
		}
		// FIT_XY stretches the image to fill the view without keeping its aspect ratio.
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}

}
