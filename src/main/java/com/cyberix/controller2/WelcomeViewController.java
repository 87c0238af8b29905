/*
 * Controller for the welcome screen, always registered with view type 0. Its getContext returns
 * the activity context, while WelcomeView itself is built with the application context. Pausing
 * resets WelcomeView's static state, resuming does nothing, and every key press is reported as
 * handled.
 */
package com.cyberix.controller2;

import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.WelcomeView;
import com.cyberix.log.Log2;

public final class WelcomeViewController extends ViewController {

    public WelcomeViewController(Context context, AppRuntime runtime) {
        super(context, runtime, 0);
        // shownId comes from the superclass and is only logged here.
        Log2.log("WelcomeViewController---WelcomeViewController  last_id = " + shownId);
    }

    public static Context getContext() {
        return controller.getActivityContext();
    }

    @Override
    protected final void createView() {
        Log2.log("WelcomeViewController---createView");
        if (view == null) {
            view = new WelcomeView(appContext, this);
        }
    }

    @Override
    public final void hide() {
        super.hide();
    }

    @Override
    public final void onPause() {
        // Replaces the superclass pause behaviour; WelcomeView state is reset through a static
        // call, not through this controller's view.
        WelcomeView.resetState();
    }

    @Override
    public final void onResume() {
    }


    @Override
    public final boolean onKeyDown() {
        Log2.log("WelcomeViewController---onKeyDown");
        // Returning true for every key means the key is reported as handled whatever it was.
        return true;
    }

    @Override
    public final boolean handleBack() {
        Log2.log("WelcomeViewController---onKeyBackPressed!");
        return false;
    }
}
