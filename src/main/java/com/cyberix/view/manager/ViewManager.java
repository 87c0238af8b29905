/*
 * Stack of view controllers owned by AppRuntime, with the top at the end of the list. push hides
 * the current top before adding and showing the new controller. pop removes the top and shows
 * whatever is then on top. Entries are matched by view type.
 */
package com.cyberix.view.manager;

import com.cyberix.controller.ViewController;
import com.cyberix.log.Log2;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewManager {

	private final String tag = "ViewManager";
	
	private ArrayList                 views;

	public ViewManager() {
		views = new ArrayList();
	}

	private void removeView(ViewController vc) {
		Log2.log("ViewManager---remove");
		if (vc != null) {
			vc.hide();
			removeById(vc.getViewType());
		}
	}

	public final ViewController peek() {
		if (views.size() > 0) {
			return (ViewController) views.get(views.size() - 1);
		} else {
			return null;
		}
	}

	public final ViewController findById(int viewType) {
		Iterator ite = views.iterator();
		ViewController vc = null;
		while (ite.hasNext()) {
			vc = (ViewController) ite.next();
			if (viewType == vc.getViewType()) {
				return vc;
			}
		}
		vc = null;
		return vc;
	}

	public final void push(ViewController vc) {
		if (vc != null) {
			if (views.size() > 0) {
				peek().hide();
			}
			views.add(vc);
			vc.show();
		}
	}

	/**
	 * On an empty stack nothing is removed and null is returned.
	 */
	public final ViewController pop() {
		Log2.log("ViewManager---pop---size = " + views.size());
		removeView(peek());
		ViewController vc = peek();
		if (vc != null) {
			vc.show();
		}
		return vc;
	}

	public final void removeById(int viewType) {
		ViewController vc;
		// Searching from the end removes only the most recent controller of that type, and null
		// entries are skipped.
		for (int idx = views.size() - 1; idx >= 0; idx--) {
			vc = (ViewController) views.get(idx);
			if (vc == null) {
				continue;
			}
			if (viewType == vc.getViewType()) {
				vc.hide();
				vc.release();
				views.remove(vc);
				break;
			}
		}
	}

	public final void clear() {
		// Stops at one entry, so the bottom controller stays on the stack; an empty stack is left
		// as it is.
		while (views.size() > 1) {
			removeView(peek());
		}
	}

	public final int size() {
		return views.size();
	}
}
