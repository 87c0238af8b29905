/*
 * Plain mutable record for an app entry: ids, state, size, names, URLs and download progress.
 */
package com.cyberix.model;


public final class AppItem {

	public int id;
	public int type;
	public int state;
	public int size;
	public String name;
	public String url;
	public String iconUrl;
	public String fileName;
	public int progress;
}
