/*
 * Does the update flow's user-interface work for messages posted from the worker threads. The
 * small codes show storage and failure toasts, 1 moves the progress bar, 2 installs the finished
 * package, 101 opens the update prompt and 100 starts a download. It reads the owner's dialogs,
 * progress and download location directly, so those fields must be set before their codes are
 * posted.
 */
package com.cyberix.hall;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyberix.controller.AppRuntime;
import com.cyberix.log.Log2;

import java.io.File;

final class UpdateHandler extends Handler {
    
    final UpdateManager owner;
    
    UpdateHandler(UpdateManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 50:
            Log2.log("CLOSE_APP");
            // Posted by closeApp just before the app exits.
            Toast.makeText(AppRuntime.getInstance().getActivity(), "本地版本号低于当前最低版本号,必须更新客户端", Toast.LENGTH_LONG).show();
            break;
        case 5:
            Toast.makeText(AppRuntime.getInstance().getActivity(), "创建文件失败", Toast.LENGTH_LONG).show();
            break;
        case 4:
            Toast.makeText(AppRuntime.getInstance().getActivity(), "SD卡处于USB打开状态,不可用", Toast.LENGTH_LONG).show();
            break;
        case 3:
            Toast.makeText(AppRuntime.getInstance().getActivity(), "SD卡处于不可用状态", Toast.LENGTH_LONG).show();
            break;
        case 6:
            Toast.makeText(AppRuntime.getInstance().getActivity(), "SD卡可用空间不足", Toast.LENGTH_LONG).show();
            break;
        case 7:
            Toast.makeText(AppRuntime.getInstance().getActivity(), "下载失败", Toast.LENGTH_LONG).show();
            // Reuses the cancel button's handling, so a failed download closes the dialog, then
            // exits on a forced update or reports no update.
            new CancelClickListener(owner).onClick(owner.downloadDialog, DialogInterface.BUTTON_NEGATIVE);
            break;
        case 101:
            owner.showUpdatePrompt();
            break;
        case 100:
            owner.startUpdate();
            break;
        case 1:
            // Posted after each downloaded chunk, with the percent already stored in progress.
            owner.downloadDialog.setProgress(owner.progress);
            break;
        case 2:
            if (owner.downloadDialog != null) {
                owner.downloadDialog.dismiss();
                owner.downloadDialog = null;
            }
            // dirReady tells whether the file went to the card folder or to the app's files
            // directory.
            if (owner.dirReady) {
                File file = new File(UpdateManager.downloadDir, UpdateManager.apkFileName);
                // A missing file skips both the install and the forced-update exit below.
                if(!file.exists()){
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + file.toString()),
                        "application/vnd.android.package-archive");
                AppRuntime.getInstance().getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse("file://"
                        + AppRuntime.getInstance().getContext().getFilesDir().getAbsolutePath() + "/"
                        + UpdateManager.apkFileName),
                        "application/vnd.android.package-archive");
                AppRuntime.getInstance().getActivity().startActivity(intent);
            }
            // A forced update exits once the installer has been launched.
            if (owner.forceUpdate) {
                owner.closeApp();
            }
            break;
        default:
            break;
        }
    }
}
