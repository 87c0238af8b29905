/*
 * Drives the in-app update flow and holds the state its helpers share. checkUpdate shows a
 * checking dialog and starts UpdateCheckThread, which fills the version fields and posts to
 * handler. The prompt's accept button calls startDownload, which shows the progress dialog and
 * runs UpdateDownloadTask on a new thread, and UpdateHandler then moves the progress bar and
 * launches the installer. setCallback must come before checkUpdate because the no-update paths
 * call callback without a null check.
 */
package com.cyberix.hall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;

import com.cyberix.controller.AppRuntime;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class UpdateManager {

    private static String gameName = "hall";
    /**
     * checkUpdate adds a time parameter to this address on each check.
     */
    private static String versionUrl = "http://v.update.example/ver_apk.php?game="
            + gameName + "&sp=600&act=102";
    static String localVersion = "1.0";
    static final String apkBaseName = "lzhall";
    /**
     * Once an update is found this becomes the base name, the new version and ".apk", for example
     * lzhall1.2.apk.
     */
    static String apkFileName = apkBaseName;

    String minVersion;
    String newVersion;
    String updateMessage = "当前不是最新版本,是否下载？";
    public String apkUrl = "";
    public String notes = "";
    UpdateCallback callback;
    StoragePaths storage;
    public static File downloadDir;
    public boolean dirReady;

    ProgressDialog downloadDialog;
    private Dialog dialog;

    byte progress;
    /**
     * Set by the cancel button and read by the download loop on another thread.
     */
    boolean cancelled = false;
    boolean forceUpdate = false;
    private Thread updateThread;
    ProgressDialog checkDialog;

    private Runnable downloadTask = new UpdateDownloadTask(this);

    public UpdateManager() {
    }

    Handler handler = new UpdateHandler(this);

    @SuppressWarnings("deprecation")
    public final void checkUpdate() {
        // Cleared so that a decision from an earlier check does not carry over.
        forceUpdate = false;
        // Removes the previous time parameter before adding a fresh one, so repeated checks don't
        // pile them up and each request address differs.
        versionUrl = versionUrl.replaceAll("&time=\\d+$", "") + "&time=" + System.currentTimeMillis();
        if (checkDialog != null) {
            checkDialog.cancel();
            checkDialog.dismiss();
            checkDialog = null;
        }
        checkDialog = new ProgressDialog(AppRuntime.getInstance().getActivity());
        checkDialog.setCanceledOnTouchOutside(false);
        checkDialog.setMessage("正在检测更新...");
        checkDialog.show();
        new UpdateCheckThread(this).start();
    }

    /**
     * Returns the reply body as text, or null when any step throws.
     */
    static String fetchVersionInfo() {
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 3000);
            HttpGet get = new HttpGet(versionUrl);
            DefaultHttpClient client = new DefaultHttpClient(params);
            try {
                HttpResponse resp = client.execute(get);
                int statuscode = resp.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK != statuscode) {
                    get.abort();
                }
                return EntityUtils.toString(resp.getEntity());
            } finally {
                client.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
        }
        return null;
    }

    final boolean isForceUpdate() {
        try {
            // A missing or unparsable version counts as not forced.
            return Float.valueOf(minVersion) > Float.valueOf(localVersion);
        } catch (Exception e) {
        }
        return false;
    }

    final void closeApp() {
        handler.sendEmptyMessage(50);
        AppRuntime.getInstance().exitApp();
    }

    public final void setCallback(UpdateCallback cb) {
        callback = cb;
    }

    public final void startUpdate() {
        startDownload();
    }

    @SuppressWarnings("deprecation")
    final void startDownload() {
        downloadDialog = new ProgressDialog(AppRuntime.getInstance().getActivity());
        downloadDialog.setTitle("软件版本更新");
        downloadDialog.setMax(100);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog is cancelable only while show runs and is not cancelable afterwards, so the
        // cancel button remains the way to stop.
        downloadDialog.setCancelable(true);
        downloadDialog.setButton("取消", new CancelClickListener(this));
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        downloadDialog.setCancelable(false);
        updateThread = new Thread(downloadTask);
        updateThread.start();
    }

    final int getRemoteApkSize() {
        int ret = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            // Only a 200 reply gives a size. Other replies and failures give 0, which the space
            // check treats as fitting.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                ret = conn.getContentLength();
            }
        } catch (Exception e) {
            ret = 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    public final void showUpdatePrompt() {
        // Reached from the check thread through message 101, so the dialog is built on the
        // handler's thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppRuntime.getInstance().getActivity());
        builder.setTitle("软件版本更新");
        builder.setMessage(updateMessage);
        builder.setPositiveButton("立即更新", new PositiveClickListener(this));
        builder.setNegativeButton("稍后再说", new NegativeClickListener(this));
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
