package com.cyberix.model;


/**
 * One game of the hall's lists. Games are numbered 1..n in list order. status: 1 installed,
 * 2 not installed, 3 to download, 4 downloading, 5 failed, 6 waiting, 7 paused, 8 to install.
 */
public final class GameInfo {

	public int id;
	public String name;
	public String packageName;
	public String logoUrl;
	public String iconUrl;
	public String apkUrl;
	public String fileName;
	public String size;
	public String rating;
	public String downloadCount;
	public String intro;
	public String description;
	public String pictures;
	/**
	 * status, progress, fileLength and position are not read from the list XML, so GameListParser
	 * leaves them at 0.
	 */
	public int status;
	public int progress;
	public int fileLength;
	public int position;
}
