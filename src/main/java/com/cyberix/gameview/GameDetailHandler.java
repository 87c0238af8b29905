/*
 * Updates a GameDetailView's download button and label from download state messages, whose obj is
 * an AppItem; this is the handler GameDetailView passes to DownloadManager. States 1 to 8 map to
 * the same drawables and strings as the status switch in GameDetailView's constructor, so the two
 * switches need to change together. Any other state value leaves the view unchanged.
 */
package com.cyberix.gameview;

import android.os.Handler;
import android.os.Message;

import com.cyberix.hall.R;
import com.cyberix.log.Log2;
import com.cyberix.model.AppItem;

final class GameDetailHandler extends Handler {
	
	
	private GameDetailView gameDetailView ;
	GameDetailHandler(GameDetailView gameDetailView)
	{
		super();
		this.gameDetailView = gameDetailView;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		Log2.log("GameDetailView ");
		
		// Every message's obj is cast to AppItem; msg.what is never checked.
		AppItem downloadInfo = (AppItem) msg.obj;
        
        // States 3 and 8 keep the current background. States 4 and 8 copy the item's progress into
        // the bar and then call refresh.
        switch (downloadInfo.state) {
		case 1:
			gameDetailView.m_DownLoadProgress.setBackgroundResource(R.drawable.start_game);
			
			gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.installed));
			break;
		case 2:
			gameDetailView.m_DownLoadProgress.setBackgroundResource(R.drawable.download);				
		     
			gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.uninstalled));
			break;
		case 3:
			gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.pre_download));
			break;
		case 4:
			gameDetailView.m_DownLoadProgress.setBackgroundResource(R.drawable.download_per);
			gameDetailView.m_DownLoadProgress.setProgress((downloadInfo.progress));				
			
			gameDetailView.m_DownLoadProgress.refresh();

            gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.downloading));
			break;
		case 5:
			gameDetailView.m_DownLoadProgress.setBackgroundResource(R.drawable.download);			
			gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.download_failed));
			break;
		case 6:
			gameDetailView.m_DownLoadProgress.setBackgroundResource(R.drawable.download);			
			gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.download_wait));
			break;
		case 7:
			gameDetailView.m_DownLoadProgress.setBackgroundResource(R.drawable.stop_download);
			
			gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.download_stop));
			break;
		case 8:
			gameDetailView.m_DownLoadProgress.setProgress((downloadInfo.progress));				
			
			gameDetailView.m_DownLoadProgress.refresh();

			gameDetailView.m_Download.setText(gameDetailView.context.getString(R.string.pre_install));
			break;
		}		

	}

}
