package com.cyberix.gameview;

import android.os.Handler;
import android.os.Message;

import com.cyberix.config.GameData;
import com.cyberix.hall.R;
import com.cyberix.hall.UpdateManager;

/**
 * WelcomeView's Handler.
 */
final class WelcomeHandler extends Handler {

    final WelcomeView welcomeView;
    
    /**
     * The construct method.
     * 
     * @param aWelcomeView a WelcomeView
     */
    WelcomeHandler(WelcomeView aWelcomeView) {
		super();
		this.welcomeView = aWelcomeView;
	}

	@Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            // When updateCheckEnabled is true, the update check runs first and the callback is this
            // view. Otherwise onNoUpdate is called straight away, which leads to the same message 3.
            if(this.welcomeView.updateCheckEnabled){
                UpdateManager updateManager = new UpdateManager();
                updateManager.setCallback(this.welcomeView);
                updateManager.checkUpdate();
            }else{
                welcomeView.onNoUpdate();
            }
            break;
        case 2:
            // Dismiss the progress dialog before changing views.
            if(null != welcomeView.progressDialog){
                welcomeView.progressDialog.cancel();
                welcomeView.progressDialog.dismiss();
                WelcomeView.clearProgressDialog(welcomeView);
            }

            // The two view changes are made in this fixed order.
            welcomeView.controller.switchView(1);
            welcomeView.controller.switchView(2);

            
            // The extra switchView(6) runs only in login mode 2.
            if(2 == GameData.loginState){
            	welcomeView.controller.switchView(6);
            }
            break;
        case 3:
            // show the progress dialog.
            WelcomeView.showProgressDialog(welcomeView,
            		welcomeView.controller.getContext().getString(R.string.init_tip));

            new Thread() {
                @Override
                public void run() {
                    // init the game infomation.
                    WelcomeView.initGameInfo(welcomeView);

                    // start the polling the memory cache.
                    welcomeView.startPolling();
                }
            }.start();
            break;
        default:
            break;
        }
    }

}
