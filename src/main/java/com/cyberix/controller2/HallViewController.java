/*
 * Screen controller for the main hall. It records the chosen game id in the shared controller
 * state for the detail screen to read, and it creates HallView lazily, logging each createView and
 * back-key call.
 */
package com.cyberix.controller2;

import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.HallView;
import com.cyberix.log.Log2;

public final class HallViewController extends ViewController {
    public HallViewController(Context context, AppRuntime runtime, int viewType) {
        super(context, runtime, viewType);
    }

    /**
     * Same storage as AllGamesViewController.selectGame, so the last selection from either screen
     * wins.
     */
    public static void selectGame(int gameId) {
        ViewController.controller.setState(gameId);
    }

    public static Context getContext() {
        return ViewController.appContext;
    }

    @Override
    protected final void createView() {
        Log2.log("HallViewControllercreateView");
        // Log first, then build the view only if none exists yet.
        if (view == null) {
            view = new HallView(ViewController.appContext, this);
        }
    }

    @Override
    public final boolean handleBack() {
        Log2.log("HallViewController---HallViewController");
        return false;
    }
}
