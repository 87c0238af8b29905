/*
 * Plain record pairing a name and id with a loaded drawable.
 */
package com.cyberix.model;

import android.graphics.drawable.Drawable;


public final class CacheItem {

	public String name;
	public int id;
	public Drawable dr;
}
