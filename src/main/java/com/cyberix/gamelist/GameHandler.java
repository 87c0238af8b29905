/*
 * Applies download progress messages to the game list. Each message carries an AppItem whose
 * progress, state and size are copied into the matching GameInfo, and if that game's row is on
 * screen its views are restyled for the new state. The model is updated before the visibility
 * checks, so a row that is off-screen still shows the right state when getView binds it later.
 * setListView must have been called on the adapter before the first message arrives.
 */
package com.cyberix.gamelist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyberix.model.AppItem;
import com.cyberix.model.GameInfo;
import com.cyberix.hall.R;

final class GameHandler extends Handler {
	final GameListAdapter adapter0;

	GameHandler(GameListAdapter adapter) {
		this.adapter0 = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		/**
		 * 此时obj为DownloadTask中收集的各种信息
		 */
		AppItem task = (AppItem) msg.obj;
		/**
		 * GameInfo中收集了要显示在view中的信息 DownloadTask收集了下载任务的信息
		 * 这里将两者的信息合并
		 */
		GameInfo gameInfo = (GameInfo) this.adapter0.items.get(task.id - 1);

		// The task id is taken as the list index plus one, so id 1 updates items.get(0).
		gameInfo.progress = task.progress;
		gameInfo.status = task.state;
		gameInfo.fileLength = task.size;
		gameInfo.position = task.id - 1;
		/* 计算可见的视图范围 */
		int visibleIndex = gameInfo.position + this.adapter0.listView.getHeaderViewsCount()
				- this.adapter0.listView.getFirstVisiblePosition();

		// The adapter position is converted to an index among the list's current children. For
		// example, position 7 with one header and first visible position 5 gives child 3. Rows
		// past the last child come back null from getChildAt and are skipped below.
		if (visibleIndex < 0)
			return;

		View child = this.adapter0.listView.getChildAt(visibleIndex);
		// This is the same object as gameInfo, fetched again at the same index, so its status is
		// the state just copied from the task.
		GameInfo info = (GameInfo) this.adapter0.items.get(gameInfo.position);
		/*
		 * 条目不在可见区域时不更新
		 */
		if (child == null)
			return;

		ViewHolder viewHolder = (ViewHolder) child.getTag();
		if (viewHolder == null)
			return;
		/**
		 * 1=已安装 2=未安装 3=待下载 4=下载中 5=下载失败 6=等待下载 7=暂停中 8=待安装
		 */
		switch (info.status) {
		case 1:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_false);
			viewHolder.progressView.setBackgroundResource(R.drawable.start_game);
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.installed));
			break;
		case 2:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_true);
			viewHolder.progressView.setBackgroundResource(R.drawable.download);
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.uninstalled));
			break;
		case 3:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_true);
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.pre_download));
			break;
		// Only this case and case 8 push the new progress value into the bar and redraw it. The
		// other states change only the background and the text.
		case 4:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_true);
			viewHolder.progressView.setBackgroundResource(R.drawable.download_per);
			viewHolder.progressView.setProgress(info.progress);
			viewHolder.progressView.refresh();
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.downloading));
			break;
		case 5:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_true);
			viewHolder.progressView.setBackgroundResource(R.drawable.download);
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.download_failed));
			break;
		case 6:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_true);
			viewHolder.progressView.setBackgroundResource(R.drawable.download);
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.download_wait));
			break;
		case 7:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_true);
			viewHolder.progressView.setBackgroundResource(R.drawable.stop_download);
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.download_stop));
			break;
		case 8:
			viewHolder.itemLayout.setBackgroundResource(R.drawable.download_true);
			viewHolder.progressView.setProgress(info.progress);
			viewHolder.progressView.refresh();
			viewHolder.stateView.setText(this.adapter0.context
					.getString(R.string.pre_install));
			break;
		}
	}
}
