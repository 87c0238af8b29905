package com.cyberix.controller2;

import android.app.Activity;
import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.AllGamesView;

public final class GameViewController extends ViewController {
    public GameViewController(Context context, AppRuntime runtime, int i) {
        super(context, runtime, i);
    }

    public static void hideView(int i) {
        ViewController.controller.setState(i);
    }

    public static void showView(int i) {
        ViewController.controller.removeViewById(i);
    }

    public static Context getContext() {
        return ViewController.appContext;
    }

    public static Activity getActivity() {
        return ViewController.controller.getActivity();
    }

    @Override
    protected final void createView() {
        if (view == null) {
            view = new AllGamesView(ViewController.appContext, this);
        }
    }

    @Override
    public final boolean handleBack() {
        return false;
    }
}
