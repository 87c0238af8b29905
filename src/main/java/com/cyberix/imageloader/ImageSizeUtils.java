/*
 * Works out image sizes for decoding. defineTargetSizeForView picks the size a view wants, and
 * computeImageSampleSize turns a source size and a target size into a downsampling factor.
 */
package com.cyberix.imageloader;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

public final class ImageSizeUtils {
	/**
	 * Target width and height must be positive, since they are used as divisors. FIT_INSIDE keeps
	 * halving while either side still fits twice, CROP only while both do. For example, a 1000x800
	 * source with a 300x300 target gives 2 in both power-of-two modes, and otherwise 3 for
	 * FIT_INSIDE or 2 for CROP. The result is never below 1.
	 */
	public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();
		int widthScale = srcWidth / targetWidth;
		int heightScale = srcHeight / targetHeight;
		int scale;
		switch (viewScaleType) {
		case FIT_INSIDE:
			if (powerOf2Scale) {
				scale = 1;

				while (srcWidth / 2 >= targetWidth || srcHeight / 2 >= targetHeight) {
					srcWidth /= 2;
					srcHeight /= 2;
					scale *= 2;
				}
			} else {
				scale = Math.max(widthScale, heightScale);
			}
			break;
		case CROP:
			if (powerOf2Scale) {
				scale = 1;

				while (srcWidth / 2 >= targetWidth && srcHeight / 2 >= targetHeight) {
					srcWidth /= 2;
					srcHeight /= 2;
					scale *= 2;
				}
			} else {
				scale = Math.min(widthScale, heightScale);
			}
			break;
		default:
			scale = 1;
		}

		return scale > 0 ? scale : 1;
	}

	/**
	 * Reads a private int field of ImageView by reflection. Any failure is logged and yields 0, as
	 * do values of 0 or less and Integer.MAX_VALUE, so the caller moves on to its next source.
	 */
	private static int getImageViewFieldValue(Object object, String fieldName) {
		int value = 0;

		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = ((Integer) field.get(object)).intValue();
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (Exception e) {
			ImageLoaderLog.e(e);
		}

		return value;
	}

	public static ImageSize defineTargetSizeForView(ImageView imageView, int maxWidth, int maxHeight) {
		DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width;
		int height;
		int finalHeight;
		// With WRAP_CONTENT the measured width cannot be trusted, so the fallback chain is
		// used: layout width, then mMaxWidth, then maxWidth, then the screen width.
		if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			width = 0;
		} else {
			width = imageView.getWidth();
		}

		// Before layout, getWidth returns 0, and MATCH_PARENT params are negative, so both cases
		// fall through to the next source.
		if (width <= 0) {
			width = params.width;
		}

		if (width <= 0) {
			width = getImageViewFieldValue(imageView, "mMaxWidth");
		}

		if (width <= 0) {
			width = maxWidth;
		}

		if (width <= 0) {
			width = displayMetrics.widthPixels;
		}

		// Height follows the same chain: the measured height, then the layout height, then
		// mMaxHeight, then maxHeight, and finally the screen height.
		if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = 0;
		} else {
			height = imageView.getHeight();
		}

		if (height <= 0) {
			height = params.height;
		}

		if (height <= 0) {
			height = getImageViewFieldValue(imageView, "mMaxHeight");
		}

		if (height <= 0) {
			height = maxHeight;
		}

		if (height <= 0) {
			finalHeight = displayMetrics.heightPixels;
		} else {
			finalHeight = height;
		}

		ImageSize size = new ImageSize(width, finalHeight);
		return size;
	}
}
