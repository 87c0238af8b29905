/*
 * Timer task that, on the timer's background thread, only posts message 1 to the AllGamesView's
 * handler, leaving the gallery change to GalleryHandler.
 */
package com.cyberix.gameview;

import java.util.TimerTask;

final class GalleryTimerTask extends TimerTask
{
	
	private AllGamesView allGamesView;

    GalleryTimerTask(AllGamesView allGamesView)
			{
				super();
				this.allGamesView = allGamesView;
			}

	@Override
	public void run() {
		allGamesView.myHander.sendEmptyMessage(1);

	}

}
