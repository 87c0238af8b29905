package com.cyberix.gameview;

import android.view.View;

import com.cyberix.log.Log2;
import com.cyberix.model.DownloadInfo;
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
			if (!EventTracker.isInstalled(gameDetailView.m_Controller.getAppContext(), gameDetailView.m_Game.packageName)) {
				DownloadInfo downloadInfo = new DownloadInfo();
				
				downloadInfo.gameId = gameDetailView.m_Game.id;
				downloadInfo.apkUrl = gameDetailView.m_Game.apkUrl; 
				Log2.log("apkUrl = "+downloadInfo.apkUrl);
				downloadInfo.name = gameDetailView.m_Game.name;
				downloadInfo.extra = gameDetailView.m_Game.extra;
				gameDetailView.m_Downloader.startDownload(downloadInfo);
			}
	}

}
