/*
 * Runs one image load for ImageCache on a pool thread. It looks up the item by id in the loader's
 * activeTasks, uses the item's name as the URL, and either reads the cached file or fetches the
 * URL over HTTP and writes the bytes to the cache file. run ignores the returned drawable, so the
 * image is seen only through the file, which ImageCache.get reads.
 */
package com.cyberix.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyberix.hall.FileUtil;
import com.cyberix.hall.HashUtil;
import com.cyberix.log.Log2;
import com.cyberix.model.CacheItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

final class ImageLoadTask implements Runnable {
	final ImageCache loader;
	private boolean paused;
	private boolean running;
	private int imageId;
	private int loadType;

	public ImageLoadTask(ImageCache loader, int imageId,
			int loadType) {
		this.paused = false;
		this.running = false;
		this.loader = loader;
		this.running = true;
		this.imageId = imageId;
		this.loadType = loadType;
	}

	// mode 0 serves the cached file if present, mode 1 drops it and downloads again
	private Drawable loadDrawable(String url, int mode) {
		Drawable drawable = null;
		try {
			if (FileUtil.isStorageAvailable()) {
				// The cache path is the base path plus the hash of the URL, the same path
				// ImageCache.get builds.
				String fileName = FileUtil.basePath + "imageCache/"
						+ HashUtil.hash(url);
				File file = new File(fileName);
				InputStream inputStream = null;
				if (mode == 0) {
					if (file.exists()) {
						inputStream = new FileInputStream(file);
						drawable = Drawable.createFromStream(inputStream, "src");
						inputStream.close();
						// Unregistering here lets ImageCache.isIdle become true once no other
						// loads remain.
						loader.activeTasks.remove(this.imageId);
						loader.taskList.remove(this);
						return drawable;
					}
				} else if (mode == 1) {
					if (file.exists()) {
						file.delete();
					}
				}

				// Reached in mode 0 when nothing is cached yet, and always in mode 1 after the old
				// file has been deleted.
				URL imageURL = new URL(url);

				HttpGet request = new HttpGet(imageURL.toURI());

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(request);
				HttpEntity entity2 = response.getEntity();
				BufferedHttpEntity entity = new BufferedHttpEntity(entity2);
				inputStream = entity.getContent();
				Log2.log("state = "+response.getStatusLine().getStatusCode());
				// A status other than 200 returns null without writing any file.
				if(HttpStatus.SC_OK != response.getStatusLine().getStatusCode()){
					loader.activeTasks.remove(this.imageId);
					loader.taskList.remove(this);
					return null;
				}
				// If reading fails, readStream returns null, so the write below throws and the
				// catch block removes the file.
				byte[] bs = readStream(inputStream);
				
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(bs);
				} finally {
					fos.close();
				}
				Log2.log("zzzzzzzzzzzzzzzzzzppp......" + bs.length);
				Log2.log("length = " + bs.length);
				// The bytes are decoded from memory, so the file just written is not read back.
				Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
				drawable = new BitmapDrawable(bitmap);
				loader.activeTasks.remove(this.imageId);
				loader.taskList.remove(this);
				return drawable;
			} else {
				return null;
			}
		} catch (Exception e) {
			Log2.log("loadImageFromUrl err:" + e.toString());
			// a cache file left by a failed write is no image
			new File(FileUtil.basePath + "imageCache/" + HashUtil.hash(url)).delete();
			loader.activeTasks.remove(this.imageId);
			loader.taskList.remove(this);
		}
		return null;

	}

	/**
	 * Collects the whole stream in memory in 1024-byte chunks; any read error gives null instead
	 * of partial data.
	 */
	private static byte[] readStream(InputStream inStream) {
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer, 0, 1024)) != -1) {
				outStream.write(buffer, 0, len);
				outStream.flush();
			}
			return outStream.toByteArray();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public final void run() {

		// The item's name is passed as the URL; the item must still be in activeTasks, since it
		// was stored there by ImageCache.loadImage.
		loadDrawable(((CacheItem) loader.activeTasks.get(imageId)).name, loadType);
	}
}
