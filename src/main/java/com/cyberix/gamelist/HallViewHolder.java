package com.cyberix.gamelist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a gallery item's image and name views.
 */
final class HallViewHolder {
	ImageView imageView;
	TextView nameView;

	HallViewHolder(HallGalleryAdapter owner) {
		this.owner = owner;
	}

	final HallGalleryAdapter owner;
}
