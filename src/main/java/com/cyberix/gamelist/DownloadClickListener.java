/*
 * Queues a download for one game row when its progress button is tapped. If the game's package is
 * already installed, the tap does nothing.
 */
package com.cyberix.gamelist;

import android.view.View;

import com.cyberix.model.AppItem;
import com.cyberix.model.GameInfo;
import com.cyberix.log.Log2;
import com.cyberix.hall.EventTracker;

final class DownloadClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// The GameInfo is read again from the adapter's items at tap time, so the position
		// captured at bind time must still index the same game.
		if (!EventTracker.isInstalled(this.adapter.context,
				((GameInfo) this.adapter.items.get(this.position)).packageName)) {
			AppItem task = new AppItem();
			task.id = ((GameInfo) this.adapter.items.get(this.position)).id;
			task.url = ((GameInfo) this.adapter.items.get(this.position)).apkUrl;
			Log2.log((new StringBuilder("apkUrl = ")).append(task.url)
					.toString());
			task.name = ((GameInfo) this.adapter.items.get(this.position)).name;
			task.fileName = ((GameInfo) this.adapter.items.get(this.position)).fileName;
			// The id copied above is what GameHandler later reduces by one to find the row again.
			this.adapter.downloadManager.addDownload(task);
		}
	}

	final GameListAdapter adapter;
	private final int position;

	DownloadClickListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
}
