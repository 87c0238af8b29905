/*
 * Keeps one shared download coordinator that queues APK downloads by item id on a pool of ten
 * threads. addDownload stores the item in pendingFiles and a DownloadTask in tasks, both under the
 * same id, then submits the task; DownloadTask reads its item back from pendingFiles and removes
 * both entries when it finishes or fails. The handlers and currentId set here decide where each
 * task sends its state messages.
 */
package com.cyberix.download;

import android.os.Handler;

import com.cyberix.log.Log2;
import com.cyberix.model.AppItem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
	private static DownloadManager instance;
	private static final Object instanceLock = new Object();
	/**
	 * Both maps are keyed by item id and shared with DownloadTask threads, so they are concurrent
	 * maps.
	 */
	ConcurrentHashMap pendingFiles = new ConcurrentHashMap();
	ConcurrentHashMap tasks = new ConcurrentHashMap();
	/**
	 * Only updates for the item whose id equals this value also go to completeHandler.
	 */
	int currentId;
	Handler progressHandler;
	Handler completeHandler;
	/**
	 * At most ten downloads run at once; further submitted tasks wait in the pool queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(10);

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				instance = new DownloadManager();
			}
			return instance;
		} else {
			return instance;
		}
	}

	public final void setCurrentId(int id) {
		this.currentId = id;
	}
	
	public final void setProgressHandler(Handler handler) {
		this.progressHandler = handler;
	}
	
	public final void setCompleteHandler(Handler handler) {
		this.completeHandler = handler;
	}

	public final void addDownload(AppItem file) {
		
		// already queued: toggle its pause state
		if(pendingFiles.containsKey(file.id) || tasks.containsKey(file.id)){
			Log2.log("contain filename = " + file.name);
			DownloadTask task = (DownloadTask) tasks.get(file.id);
			if (task != null) {
				task.paused = !task.paused;
			}
			return;
		}
		
		Log2.log("no contain filename = " + file.name + "file.downloadID = "
				+ file.id);
		// The item must be in pendingFiles before the task runs, because run() reads it from there
		// by id.
		pendingFiles.put(file.id, file);
		DownloadTask task = new DownloadTask(this, file.id);
		tasks.put(file.id,task);
		executor.submit(task);
	}
}
