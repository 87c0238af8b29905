package com.cyberix.gamelist;

import android.widget.ImageView;

/**
 * Holds the screenshot row's image view; the byte parameter only selects the package-visible
 * constructor.
 */
final class ScreenshotHolder {
	ImageView imageView;

	private ScreenshotHolder(ScreenshotAdapter screenshotadapter) {
		this.owner = screenshotadapter;
	}

	final ScreenshotAdapter owner;

	ScreenshotHolder(ScreenshotAdapter screenshotadapter, byte byte0) {
		this(screenshotadapter);
	}
}
