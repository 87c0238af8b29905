/*
 * Screen controller for the purchase view. Its static helpers expose the shared application
 * context, the activity context from the shared controller, and removal of a view by its type.
 * BuyView is built lazily and only once.
 */
package com.cyberix.controller2;

import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.BuyView;

public final class BuyViewController extends ViewController {
    public BuyViewController(Context context, AppRuntime runtime, int viewType) {
        super(context, runtime, viewType);
    }

    public static void removeView(int viewType) {
        ViewController.controller.removeViewById(viewType);
    }

    public static Context getContext() {
        return ViewController.appContext;
    }

    /**
     * Unlike getContext, this returns the activity context held by the shared controller rather
     * than the application context.
     */
    public static Context getGameContext() {
        return ViewController.controller.getActivityContext();
    }

    @Override
    protected final void createView() {
        // Create BuyView on first use only.
        if (view == null) {
            view = new BuyView(ViewController.appContext, this);
        }
    }

    @Override
    public final boolean handleBack() {
        return false;
    }
}
