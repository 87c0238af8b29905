/*
 * Caches one game row's child views in the row's tag, so that getView and GameHandler can update
 * them without calling findViewById again.
 */
package com.cyberix.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberix.component.DownLoadProgress;

final class ViewHolder {
	LinearLayout itemLayout;
	LinearLayout infoLayout;
	ImageView logoView;
	TextView titleView;
	TextView sizeView;
	DownLoadProgress progressView;
	TextView stateView;
	LinearLayout ratingLayout;
	TextView downloadCountView;
	TextView introView;

	ViewHolder() {
	}

}
