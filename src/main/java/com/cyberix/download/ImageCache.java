/*
 * Shared image loader that downloads images on a pool of ten threads into a disk cache named by
 * the hash of each URL. loadImage registers the item in activeTasks and queues an ImageLoadTask,
 * which reads the item's name as its URL and removes its own entries when it finishes. get reads
 * the same cache path back, so an image is available only after its task has written the file.
 */
package com.cyberix.download;

import android.graphics.drawable.Drawable;

import com.cyberix.hall.FileUtil;
import com.cyberix.hall.HashUtil;

import com.cyberix.model.CacheItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageCache {
	private static ImageCache instance;
	private static final Object instanceLock = new Object();
	/**
	 * Pending tasks and items in progress, keyed by item id; both are touched from pool threads,
	 * so the collections are synchronized or concurrent.
	 */
	List taskList = Collections.synchronizedList(new ArrayList());
	Map activeTasks = new ConcurrentHashMap();
	private ExecutorService executor = Executors.newFixedThreadPool(10);

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				instance = new ImageCache();
			}
			return instance;
		} else {
			return instance;
		}
	}

	public final void loadImage(CacheItem item, int loadType) {
		// The item must be stored before the task is submitted, because ImageLoadTask.run looks it
		// up by id; a second load for the same id replaces the map entry.
		activeTasks.put(item.id, item);
		ImageLoadTask task = new ImageLoadTask(this, item.id, loadType);
		taskList.add(task);
		executor.submit(task);
	}

	/**
	 * True once every registered task has removed its activeTasks entry.
	 */
	public final boolean isIdle() {
		return activeTasks.size() == 0;
	}

	/**
	 * The image ImageLoadTask saved for url, or null when it has none.
	 */
	public static Drawable get(String url) {
		File file = new File(FileUtil.basePath + "imageCache/" + HashUtil.hash(url));
		return file.exists() ? Drawable.createFromPath(file.getPath()) : null;
	}
}
