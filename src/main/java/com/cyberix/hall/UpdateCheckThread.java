/*
 * Fetches the server's version line on a background thread, decides whether an update is offered
 * and whether it is forced, then clears the checking dialog. A newer remote version stores the
 * package file name, prompt text and download address on the owner and posts message 101. A
 * missing, short, zero or not-newer reply calls onNoUpdate instead.
 */
package com.cyberix.hall;

import com.cyberix.log.Log2;

final class UpdateCheckThread extends Thread {

    final UpdateManager owner;

    UpdateCheckThread(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String ret = UpdateManager.fetchVersionInfo();
            if (ret != null) {
                // 响应格式：新版本号 最低版本号 下载地址 更新说明
                String[] versionInfo = ret.split(" ", 4);
                if (versionInfo.length > 1) {
                    versionInfo[0] = versionInfo[0].trim();
                    versionInfo[1] = versionInfo[1].trim();
                    owner.newVersion = versionInfo[0];
                    owner.minVersion = versionInfo[1];
                    // A zero in either version means no update is offered. The dialog is closed
                    // here because the early return skips the cleanup below.
                    if (Float.compare(Float.valueOf(owner.newVersion), 0f) == 0
                            || Float.compare(Float.valueOf(owner.minVersion),
                                    0f) == 0) {
                        if (owner.checkDialog != null) {
                            owner.checkDialog.cancel();
                            owner.checkDialog.dismiss();
                            owner.checkDialog = null;
                        }
                        owner.callback.onNoUpdate();
                        return;
                    }
                    // Versions are compared as floats: local 1.0 against new 1.2 gives a negative
                    // result, so an update is offered.
                    if (null == versionInfo[0]
                            || Float.compare(
                                    Float.valueOf(UpdateManager.localVersion),
                                    Float.valueOf(owner.newVersion)) < 0) {
                        // The update is forced when the minimum version exceeds the local one, for
                        // example minimum 1.1 over local 1.0.
                        owner.forceUpdate = owner.isForceUpdate();
                        UpdateManager.apkFileName = UpdateManager.apkBaseName + owner.newVersion + ".apk";
                        if (versionInfo.length > 3) {
                            owner.updateMessage += versionInfo[3];
                        }
                        if (null != versionInfo[2]) {
                            owner.apkUrl = versionInfo[2];
                            Log2.log("apkUrl = " + owner.apkUrl);
                            // Posted so that the prompt is built on the handler's thread, not on
                            // this worker thread.
                            owner.handler.sendEmptyMessage(101);
                        }
                    } else {
                        owner.callback.onNoUpdate();
                    }
                } else {
                    owner.callback.onNoUpdate();
                }
            } else {
                owner.callback.onNoUpdate();
            }
            if (owner.checkDialog != null) {
                owner.checkDialog.cancel();
                owner.checkDialog.dismiss();
                owner.checkDialog = null;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // an unreadable or short reply offers no update
            if (owner.checkDialog != null) {
                owner.checkDialog.cancel();
                owner.checkDialog.dismiss();
                owner.checkDialog = null;
            }
            owner.callback.onNoUpdate();
        } catch (Exception e2) {
        }
    }
}
