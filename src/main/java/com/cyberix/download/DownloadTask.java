/*
 * Downloads one APK on a pool thread and resumes from the bytes already saved on disk. The task
 * takes its AppItem from DownloadManager.pendingFiles, sends a Range request, appends the response
 * to the file, and reports each change through sendState. It removes its entries from both of the
 * manager's maps when it finishes or fails, so the same id can be queued again later. When it
 * finishes it asks the system to open the file as a package.
 */
package com.cyberix.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.cyberix.controller.AppRuntime;
import com.cyberix.hall.FileUtil;
import com.cyberix.log.Log2;
import com.cyberix.model.AppItem;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {
	final DownloadManager manager;
	private int fileId;
	/**
	 * DownloadManager.addDownload flips this from another thread; the read loop checks it after
	 * each chunk.
	 */
	boolean paused = false;
	private boolean running = false;

	public DownloadTask(DownloadManager manager, int fileId) {
		this.manager = manager;
		this.running = true;
		this.fileId = fileId;
	}

	/**
	 * Every update goes to progressHandler when one is set; completeHandler gets it only for the
	 * item matching currentId.
	 */
	private void sendState(AppItem downloadFile) {
		Log2.log("cur_id = "+manager.currentId+"downloadFile.id = "+downloadFile.id+" downloadFile.state = "+downloadFile.state);
		
		if (manager.progressHandler != null){
			Message msg = manager.progressHandler.obtainMessage();
			msg.obj = downloadFile;
			msg.sendToTarget();
		}
		
		if(manager.currentId == downloadFile.id && manager.completeHandler != null){
			Message msg = manager.completeHandler.obtainMessage();
			msg.obj = downloadFile;
			msg.sendToTarget();
		}
	}

	public final void run() {
		AppItem downloadFile = (AppItem) manager.pendingFiles.get(fileId);
		try {
			Log2.log("downAPK url = " + downloadFile.url);
			String apkFile = FileUtil.basePath + downloadFile.name + downloadFile.fileName + ".apk";
			Log2.log("apkFile = " + apkFile);
			
			File myApkFile = new File(apkFile);
			// The length of the partial file is the resume offset, and 0 when no file exists.
			int saveFileLength = (int) myApkFile.length();
			Log2.log("saveFileLength = " + saveFileLength);
			
			URL url = new URL(downloadFile.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			
			
			// resume after the bytes already on disk
			conn.setRequestProperty("Accept-Encoding", "identity"); 
			conn.setRequestProperty("Range","bytes="+saveFileLength+"-");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();
			// a server that ignores the range sends the whole file, written from the start
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				saveFileLength = 0;
			}
			
			// State 3 is reported once the server has answered and before any body bytes are read.
			downloadFile.state = 3;
			sendState(downloadFile);

			// With a 206 response this is only the length of the remaining part, not of the whole
			// file.
			int totalSize = conn.getContentLength();
			Log2.log("文件大小是:" + totalSize);
			
			int progress = 0;
			// The body is read only when its length is known or the transfer is chunked; otherwise
			// the code goes straight to the completion branch below.
			if (-1 != totalSize || "chunked".equalsIgnoreCase(conn.getHeaderField("Transfer-Encoding"))) {
				
				InputStream inputstream = conn.getInputStream();
				RandomAccessFile randomAccessFile = new RandomAccessFile(myApkFile, "rwd");
				try {
					randomAccessFile.seek(saveFileLength);
					progress = saveFileLength;
					int readLength = 0;
					byte[] buf = new byte[1024];
					while ((readLength = inputstream.read(buf)) >= 0) {
					
						progress += readLength;
						// Progress counts the bytes already on disk. For example, with 400 bytes
						// saved and 600 remaining, after 300 more bytes progress is 700 / (600 +
						// 400) * 100 = 70.
						downloadFile.progress = (int) (((float) progress / (float) (totalSize + saveFileLength)) * 100f);
						downloadFile.state = 4;
						sendState(downloadFile);
						randomAccessFile.write(buf, 0, readLength);
					
						// While paused, the thread holds the current chunk position and sends
						// state 7 once a second until the flag is cleared.
						while (paused) {
							downloadFile.state = 7;
							sendState(downloadFile);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (!running) {
							break;
						}
					
					}
				} finally {
					randomAccessFile.close();
					inputstream.close();
				}
			}

			// Removing both map entries first lets a later addDownload for this id start a fresh
			// task; then state 8 is sent with progress set to 100.
			if (running) {
				manager.pendingFiles.remove(downloadFile.id);
				downloadFile.progress = 100;
				manager.tasks.remove(downloadFile.id);
				downloadFile.state = 8;
				sendState(downloadFile);
				
				if (myApkFile.exists()) {
					// Opens the saved file with the package-archive MIME type through the activity
					// context held by AppRuntime.
					Intent intent = new Intent("android.intent.action.VIEW");
				    intent.setDataAndType(Uri.parse("file://" + myApkFile.toString()), "application/vnd.android.package-archive");
				    AppRuntime.getInstance().getActivityContext().startActivity(intent);
				}
			} else {
				downloadFile.state = 7;
				sendState(downloadFile);
			}
		} catch (Exception e) {
			// On any exception the entries are dropped and state 5 is sent; the partial file stays
			// on disk, so the next attempt resumes from its length.
			manager.pendingFiles.remove(downloadFile.id);
			manager.tasks.remove(downloadFile.id);
			downloadFile.state = 5;
			sendState(downloadFile);
			Log2.log("downAPK ERR:" + e.toString());
		}
	}
}
