/*
 * Declares a single release() method that takes no arguments and returns nothing.
 */
package com.cyberix.ui;

public interface Releasable {

	void release();
}
