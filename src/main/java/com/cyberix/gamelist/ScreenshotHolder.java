package com.cyberix.gamelist;

import android.widget.ImageView;

/**
 * Holds the screenshot row's image view.
 */
final class ScreenshotHolder {
	ImageView imageView;

	ScreenshotHolder(ScreenshotAdapter owner) {
		this.owner = owner;
	}

	final ScreenshotAdapter owner;
}
