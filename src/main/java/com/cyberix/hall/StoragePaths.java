/*
 * Chooses the external-storage folder for the downloaded package and checks that the package fits
 * there. init must run first: it returns false and posts a message code to the owner's handler for
 * an unusable card, a shared card or a failed folder creation, and it sets dir on success.
 * availableSpace compares the free bytes on external storage with the package size the server
 * reports.
 */
package com.cyberix.hall;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StoragePaths {

    public String subPath;
    public File dir;
    final UpdateManager owner;

    public StoragePaths(UpdateManager owner) {
        this.owner = owner;
        // Stays relative until init puts the storage root in front, turning a root R into
        // R/cyberixHall/.
        subPath = File.separator + "cyberixHall" + File.separator;
    }

    final boolean init() {
        int state = 3;// 不可用
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED))
            state = 1;// sd卡正常使用（读写）
        else if (status.equals(Environment.MEDIA_SHARED))
            state = 2;// 共享
        if (1 == state) {
            subPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + subPath;
            dir = new File(subPath);
            if (dir.exists() || dir.mkdirs()) {
                return true;
            } else {
                owner.handler.sendEmptyMessage(5);
            }
        } else if (2 == state) {
            owner.handler.sendEmptyMessage(4);
        } else {
            owner.handler.sendEmptyMessage(3);
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    final boolean availableSpace() {
        File external = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(external.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // If the size lookup fails it returns 0, so this check then passes.
        long availableBytes = blockSize * availableBlocks;
        int apkSize = owner.getRemoteApkSize();
        if (availableBytes < apkSize) {
            return false;
        } else {
            return true;
        }
    }
}
