/*
 * Queues a download of the detail screen's game when its download control is clicked. It copies
 * id, apkUrl, name and fileName from GameDetailView.m_Game into a new AppItem and passes it to
 * GameDetailView.m_Downloader.
 */
package com.cyberix.gameview;

import android.view.View;

import com.cyberix.log.Log2;
import com.cyberix.model.AppItem;
import com.cyberix.hall.EventTracker;

class DownloadClickListener implements View.OnClickListener {

	private GameDetailView gameDetailView ;
	DownloadClickListener(GameDetailView gameDetailView) {
		super();
		this.gameDetailView = gameDetailView;
	}
	
	@Override
	public void onClick(View v) {
			// only start a download when the game is not installed yet
			if (!EventTracker.isInstalled(gameDetailView.m_Controller.getContext(), gameDetailView.m_Game.packageName)) {
				AppItem downloadInfo = new AppItem();
				
				downloadInfo.id = gameDetailView.m_Game.id;
				downloadInfo.url = gameDetailView.m_Game.apkUrl; 
				Log2.log("apkUrl = "+downloadInfo.url);
				downloadInfo.name = gameDetailView.m_Game.name;
				downloadInfo.fileName = gameDetailView.m_Game.fileName;
				gameDetailView.m_Downloader.addDownload(downloadInfo);
			}
	}

}
