package com.cyberix.gameview;

import android.view.animation.Animation;

/**
 *  The animation listener used in the WelcomeView.
 */
final class WelcomeAnimationListener implements Animation.AnimationListener {

    final WelcomeView welcomeView;
    
    /**
     * The construct method.
     * 
     * @param aWelcomeView a WelcomeView object.
     */
    WelcomeAnimationListener(WelcomeView aWelcomeView) {
		super();
		this.welcomeView = aWelcomeView;
	}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of the welcome animation triggers handler case 1, which starts the update check
        // or goes straight on to loading.
        welcomeView.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
