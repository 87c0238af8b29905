package com.cyberix.gamelist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a gallery item's image and name views; the byte parameter only selects the package-visible
 * constructor.
 */
final class HallViewHolder {
	ImageView imageView;
	TextView nameView;

	private HallViewHolder(HallGalleryAdapter hallgalleryadapter) {
		this.owner = hallgalleryadapter;
	}

	final HallGalleryAdapter owner;

	HallViewHolder(HallGalleryAdapter hallgalleryadapter, byte byte0) {
		this(hallgalleryadapter);
	}
}
