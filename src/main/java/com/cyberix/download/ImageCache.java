package com.cyberix.download;

import android.util.SparseArray;

import com.cyberix.model.CacheItem;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageCache {
	private static ImageCache instance;
	private static final Object instanceLock = new Object();
	ArrayList taskList = new ArrayList();
	SparseArray activeTasks = new SparseArray();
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
		activeTasks.put(item.iconId, item);
		ImageLoadTask task = new ImageLoadTask(this, item.iconId, loadType);
		taskList.add(task);
		executor.submit(task);
	}

	public final boolean isIdle() {
		return activeTasks.size() == 0;
	}
}
