package com.cyberix.controller2;

import android.content.Context;

import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.gameview.HallView;
import com.cyberix.log.Log2;

public final class MainController extends ViewController {
    public MainController(Context context, AppRuntime runtime, int i) {
        super(context, runtime, i);
    }

    public static void hideView(int i) {
        ViewController.controller.setState(i);
    }

    public static Context getContext() {
        return ViewController.appContext;
    }

    @Override
    protected final void createView() {
        Log2.log("HallViewControllercreateView");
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
