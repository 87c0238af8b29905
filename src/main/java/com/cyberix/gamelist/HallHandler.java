/*
 * Puts a loaded drawable on a gallery cell. The CacheItem's id is looked up in the adapter's
 * viewHolders, and an unknown id or a null drawable is ignored.
 */
package com.cyberix.gamelist;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.cyberix.model.CacheItem;

final class HallHandler extends Handler {

	HallHandler(HallGalleryAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		CacheItem item = (CacheItem) message.obj;
		Drawable drawable = item.dr;
		HallViewHolder holder = (HallViewHolder) this.owner.viewHolders
				.get(item.id);
		if (holder != null && drawable != null) {
			holder.imageView.setImageDrawable(drawable);
		}

	}

	final HallGalleryAdapter owner;
}
