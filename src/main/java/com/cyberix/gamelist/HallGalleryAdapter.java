/*
 * Supplies an endless, looping strip of game logos and names. getCount reports Integer.MAX_VALUE
 * whenever there is at least one game, and getView maps any position back to a game using the
 * position modulo the game count. Each newly inflated cell's holder is also stored in viewHolders
 * by game id, where HallHandler finds it to set a loaded drawable.
 */
package com.cyberix.gamelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberix.controller.AppRuntime;
import com.cyberix.model.GameInfo;
import com.cyberix.config.DisplayMetricsHolder;
import com.cyberix.hall.R;

import java.util.List;

public final class HallGalleryAdapter extends BaseAdapter {
	/**
	 * Keyed by GameInfo id. An entry is added only when a cell is inflated, and it is filed under
	 * the id of the game that cell was first bound to.
	 */
	SparseArray viewHolders;
	private Handler handler;
	private Context context;
	private List items;
	private DisplayImageOptions displayOptions;
	private int count;

	public HallGalleryAdapter(Context context, List items) {
		this.viewHolders = new SparseArray();
		this.handler = new HallHandler(this);
		this.context = context;
		this.items = items;
		// Count is taken once, so later changes to items are not reflected.
		this.count = this.items.size();
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public final int getCount() {
		// Returning 0 for an empty list also keeps getView from ever computing position % 0.
		return this.count == 0 ? 0 : Integer.MAX_VALUE;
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
		HallViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.hall_gallery_item, null);
			holder = new HallViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgLogo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textName);
			// The image's width and height are scaled by the width zoom. The name's width is
			// scaled in place on its existing layout params object.
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			imageParams.width = (int) (imageParams.width * DisplayMetricsHolder.widthZoom);
			imageParams.height = (int) (imageParams.height * DisplayMetricsHolder.widthZoom);
			holder.imageView.setLayoutParams(imageParams);
			RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) holder.nameView
					.getLayoutParams();
			nameParams.width = (int) (nameParams.width * DisplayMetricsHolder.widthZoom);
			convertView.setTag(holder);
			this.viewHolders.put(((GameInfo) this.items.get(position % this.count)).id, holder);
		} else {
			holder = (HallViewHolder) convertView.getTag();
		}

		// For example, with 4 games, position 10 shows the game at index 2.
		AppRuntime.getInstance().imageLoader.displayImage(((GameInfo) this.items.get(position % this.count)).logoUrl, holder.imageView,
						this.displayOptions);
		holder.nameView.setText(((GameInfo) this.items.get(position % this.count)).name);
		return convertView;
	}

}
