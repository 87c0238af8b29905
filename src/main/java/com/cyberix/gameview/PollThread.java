package com.cyberix.gameview;

/**
 * This class is a polling thread.<br>
 * It checks the imageCache once a second, up to ten times.<br>
 * When the memory cache is ready, or at the tenth check, it tells
 *   the uiHandler to go to the hall view.
 */
final class PollThread extends Thread {
	final WelcomeView welcomeView;
    /**
     * The construct method.
     * 
     * @param aWelcomeView a WelcomeView object
     */
    PollThread(WelcomeView aWelcomeView) {
		super();
		this.welcomeView = aWelcomeView;
	}

    /**
     * The logic of the polling.
     */
    @Override
    public void run() {
        // The loop checks at most 10 times, about one second apart, so the wait is roughly 10
        // seconds in all. If the cache is still busy at the last check, the hall is shown anyway.
        for(int i=0; i< 10; i++){
            if(welcomeView.imageCache.isIdle() == true || i == 9){
                // Message 2 is sent at most once per thread, because the loop breaks right after
                // sending it.
                welcomeView.uiHandler.sendEmptyMessage(2);
                break;
            }else{
                try {
					// After an interrupt the loop keeps polling instead of stopping.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            
        }
                     
    }
}
