/*
 * Supplies a Gallery with one full-size image view per entry of the list it was given. It reads
 * that list live, so the list's size sets the item count. Each bind asks the shared image loader
 * on AppRuntime to fill the view from that entry's imageUrl.
 */
package com.cyberix.gamelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cyberix.controller.AppRuntime;
import com.cyberix.model.AdItem;

import java.util.List;

/**
 * The all-games list's ad banner: one image per ad, shown through the app's image loader.
 */
public final class AdGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<AdItem> ads;

	public AdGalleryAdapter(Context context, List<AdItem> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public final int getCount() {
		return this.ads.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.ads.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused; a new one, stretched to fill its gallery cell, is built only
		// when none is passed in.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(this.context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		AppRuntime.getInstance().imageLoader.displayImage(this.ads.get(position).imageUrl, imageView);
		return imageView;
	}
}
