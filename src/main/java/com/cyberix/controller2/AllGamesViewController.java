/*
 * Screen controller for the full game list, built on the shared ViewController state. Its static
 * helpers pass calls to the shared ViewController.controller: a picked game id is stored with
 * setState, and GameDetailViewController.getGameId later reads it back with getState. The view is
 * created lazily, only once.
 */
package com.cyberix.controller2;

import android.app.Activity;
import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.AllGamesView;

public final class AllGamesViewController extends ViewController {
    public AllGamesViewController(Context context, AppRuntime runtime, int viewType) {
        super(context, runtime, viewType);
    }

    /**
     * The id is kept as controller state, not in this object, so the detail screen can read it.
     */
    public static void selectGame(int gameId) {
        ViewController.controller.setState(gameId);
    }

    public static void removeView(int viewType) {
        ViewController.controller.removeViewById(viewType);
    }

    public static Context getContext() {
        return ViewController.appContext;
    }

    public static Activity getActivity() {
        return ViewController.controller.getActivity();
    }

    @Override
    protected final void createView() {
        // Build the view only the first time, so repeated calls reuse it.
        if (view == null) {
            view = new AllGamesView(ViewController.appContext, this);
        }
    }

    @Override
    public final boolean handleBack() {
        return false;
    }
}
