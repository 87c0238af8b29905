/*
 * Moves the ad gallery of an AllGamesView on each message 1 from GalleryTimerTask. It slides the
 * first visible gallery child left by one parent width over 500 ms, then increments the view's
 * index and selects that index modulo the ad count. With three ads, successive ticks select
 * positions 1, 2, 0, 1.
 */
package com.cyberix.gameview;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cyberix.config.GameData;

final class GalleryHandler extends Handler {

	private AllGamesView allGamesView;

	GalleryHandler(AllGamesView allGamesView) {
		super();
		this.allGamesView = allGamesView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 获取当前的View  
			ImageView imageView = (ImageView) allGamesView.gallery.getChildAt(0);

			if (imageView != null) {  
				// 动画  
				AnimationSet set = new AnimationSet(true);  
				TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,  
						0);  
				trans.setDuration(500);  
				set.addAnimation(trans);  
				imageView.startAnimation(set);  
			}  
			// adList.size() is non-zero here, because the timer that sends message 1 is only
			// scheduled once the gallery exists, and the gallery needs a non-empty ad list.
			allGamesView.index++;  
			allGamesView.gallery.setSelection(allGamesView.index % GameData.adList.size()); 


			break;
		}

	}
}
