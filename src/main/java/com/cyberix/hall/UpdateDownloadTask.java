/*
 * Downloads the update package on a worker thread and reports through message codes to the owner's
 * handler: 1 after each chunk with the percent in progress, 2 at the end unless cancelled, 6 for
 * too little card space, and 7 for a URL or I/O failure. When the card folder is ready and has
 * room, it resumes into that folder with an HTTP Range request. Otherwise it downloads the whole
 * file into the app's private files directory.
 */
package com.cyberix.hall;

import android.content.Context;

import com.cyberix.log.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.cyberix.controller.AppRuntime;

final class UpdateDownloadTask implements Runnable {

    final UpdateManager owner;

    UpdateDownloadTask(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void run() {
        owner.storage = new StoragePaths(owner);
        boolean ret = owner.storage.init();
        // Tells the handler which of the two locations to install from.
        owner.dirReady = ret;
        // SD卡空间足够时断点续传到SD卡，否则下载到应用私有目录
        if (ret) {
            UpdateManager.downloadDir = owner.storage.dir;
            if (owner.storage.availableSpace()) {
                URL url;
                HttpURLConnection conn = null;
                try {
                    File tmp = new File(UpdateManager.downloadDir, UpdateManager.apkFileName);
                    // Bytes kept from an earlier attempt are the resume point. A missing file
                    // gives 0, so the whole file is requested.
                    int fileSize = (int) tmp.length();
                    url = new URL(owner.apkUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setUseCaches(false);
                    // Asking for uncompressed data makes Content-Length count the same bytes that
                    // get written.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Range", "bytes=" + fileSize + "-");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    Log2.log("responseCode = " + conn.getResponseCode());
                    // Any reply other than 206 carries the whole file, so writing starts again at
                    // offset 0.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        fileSize = 0;
                    }
                    int totalSize = conn.getContentLength();
                    Log2.log("apk length = " + totalSize);
                    // Content-Length is -1 when unknown. A chunked body is still read.
                    if (-1 != totalSize || "chunked".equalsIgnoreCase(conn.getHeaderField("Transfer-Encoding"))) {
                        InputStream is = conn.getInputStream();
                        // Mode "rwd" writes each chunk's content straight to storage, so an
                        // interrupted file can be resumed on the next attempt.
                        RandomAccessFile fileOutput = new RandomAccessFile(tmp,
                                "rwd");
                        try {
                            fileOutput.seek(fileSize);
                            int downloadSize = fileSize;
                            byte tempData[] = new byte[1024];
                            int readSize = 0;
                            while ((readSize = is.read(tempData)) >= 0) {
                                downloadSize += readSize;
                                // On a resume, Content-Length counts only the remaining bytes, so
                                // the total is that length plus the offset. With 400 of 1000 bytes
                                // kept and 300 new bytes read, the result is 700/1000, which gives
                                // 70.
                                owner.progress = (byte) ((float) downloadSize / (totalSize + fileSize) * 100);
                                owner.handler.sendEmptyMessage(1);
                                fileOutput.write(tempData, 0, readSize);
                                // Checked after the write, so the chunk just read stays on disk.
                                if (owner.cancelled) {
                                    break;
                                }
                            }
                        } finally {
                            fileOutput.close();
                            is.close();
                        }
                    }
                    if (!owner.cancelled) {
                        owner.handler.sendEmptyMessage(2);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    owner.handler.sendEmptyMessage(7);
                } catch (IOException e) {
                    e.printStackTrace();
                    owner.handler.sendEmptyMessage(7);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Returns whether or not the card download succeeded, so the private-directory
                // download below never also runs.
                return;
            }
            owner.handler.sendEmptyMessage(6);
        }
        // Reached when the card is unusable or too full, after that storage message was posted.
        try {
            AppRuntime app = AppRuntime.getInstance();
            // This mode lets the package installer read a file kept in private storage.
            FileOutputStream fileOutput = app.getContext().openFileOutput(UpdateManager.apkFileName,
                    Context.MODE_WORLD_READABLE);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(
                        owner.apkUrl).openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setUseCaches(false);
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(5000);
                conn.connect();
                int totalSize = conn.getContentLength();
                if (-1 != totalSize || "chunked".equalsIgnoreCase(conn.getHeaderField("Transfer-Encoding"))) {
                    InputStream is = conn.getInputStream();
                    int downloadSize = 0;
                    byte tempData[] = new byte[1024];
                    int readSize = 0;
                    while ((readSize = is.read(tempData)) >= 0) {
                        downloadSize += readSize;
                        // No Range is sent here, so this is the percent of the full length: 250 of
                        // 1000 bytes gives 25.
                        owner.progress = (byte) (((float) downloadSize / totalSize) * 100);
                        owner.handler.sendEmptyMessage(1);
                        fileOutput.write(tempData, 0, readSize);
                        if (owner.cancelled) {
                            break;
                        }
                    }
                    is.close();
                }
            } finally {
                fileOutput.close();
            }
            if (!owner.cancelled) {
                owner.handler.sendEmptyMessage(2);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(7);
        } catch (IOException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(7);
        }
    }
}
