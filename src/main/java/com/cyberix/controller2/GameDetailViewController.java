/*
 * Screen controller for one game's details. It reads the selected game id from the shared
 * controller state, which HallViewController.selectGame and AllGamesViewController.selectGame
 * write, so a game must be selected before this value means anything.
 */
package com.cyberix.controller2;

import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.GameDetailView;

public final class GameDetailViewController extends ViewController {
    public GameDetailViewController(Context context, AppRuntime runtime, int viewType) {
        super(context, runtime, viewType);
    }

    public static Context getContext() {
        return ViewController.appContext;
    }

    /**
     * Returns whatever id was last passed to setState, from whichever screen stored it.
     */
    public static int getGameId() {
        return ViewController.controller.getState();
    }

    @Override
    protected final void createView() {
        // Lazy, one-time creation of the view.
        if (view == null) {
            view = new GameDetailView(ViewController.appContext, this);
        }
    }

    @Override
    public final boolean handleBack() {
        return false;
    }
}
