package com.cyberix.controller2;

import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.BuyView;

public final class LobbyViewController extends ViewController {
    public LobbyViewController(Context context, AppRuntime runtime, int i) {
        super(context, runtime, i);
    }

    public static void showView(int i) {
        ViewController.controller.removeViewById(i);
    }

    public static Context getContext() {
        return ViewController.appContext;
    }

    public static Context getGameContext() {
        return ViewController.controller.getActivityContext();
    }

    @Override
    protected final void createView() {
        if (view == null) {
            view = new BuyView(ViewController.appContext, this);
        }
    }

    @Override
    public final boolean handleBack() {
        return false;
    }
}
