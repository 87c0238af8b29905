/*
 * Base for screens kept on the ViewManager stack. A subclass builds its root view in createView;
 * show creates that view on first use and sets it as the activity's content. hide releases the
 * view, and recyclable controllers also drop it so the next show rebuilds it. The AppRuntime and
 * context are static, so every constructor call overwrites them for all controllers.
 */
package com.cyberix.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyberix.log.Log2;
import com.cyberix.ui.Releasable;


public abstract class ViewController{
	
	protected int 							       viewType = -1;
	protected View                                        view;
	/**
	 * Equals viewType while the view is on screen and -1 otherwise.
	 */
	protected int                                     shownId = -1;
	private boolean                              recyclable = false;

	protected static AppRuntime                controller = null;
	protected static Context                   appContext = null;
	
	public ViewController(Context context , AppRuntime controller, int viewType){
		super();
		ViewController.appContext = context;
		ViewController.controller = controller;
		this.viewType = viewType;
	}
	
	public static void switchView(int viewType ){
		controller.switchView(viewType);
	}
	
	public static void popView(){
		controller.popView();
	}
	
	public final void markRecyclable() {
        recyclable = true;
    }

	protected abstract void createView();
	
	/**
	 * The view must implement Releasable, as LZView does, or the cast fails.
	 */
	public final void release() {
        if (view != null) {
            ((Releasable) view).release();
            shownId = -1;
        }
    }
	
	public final int getViewType() {
		return viewType;
	}
	
	public final void show() {
	    Activity act = controller.getActivity();

        // While no activity is registered, show does nothing and the view is not created.
        if (act != null) {
            if (view == null) {
                createView();
            }
            if (view != null) {
                shownId = viewType;
                act.setContentView(view);
            }
        }
	}
	
	public void hide() {
		release();
        shownId = -1;
        if (recyclable) {
            view = null;
        }
    }

	public void onPause() {

	}
	
	public void onResume() {

	}
	
	/**
	 * The default key and back handlers report the event as not consumed.
	 */
	public boolean onKeyDown(){
		Log2.log("ViewController---onKeyDown");
		return false;
	}
	
	public boolean handleBack(){
		return false;
	}
}
