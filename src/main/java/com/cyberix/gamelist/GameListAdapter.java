/*
 * Binds the rows of the game list. getView inflates or recycles a row, fills a ViewHolder and
 * writes the logo, title, size, star rating, download count, intro, click listeners, progress and
 * state. The constructor registers a GameHandler with the shared DownloadManager, and that handler
 * later restyles visible rows as download progress arrives, reaching the list through setListView.
 * A tap on the info area passes the game's id to the games view's openPage, and a tap on the
 * progress button queues a download.
 */
package com.cyberix.gamelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberix.controller.AppRuntime;
import com.cyberix.model.GameInfo;
import com.cyberix.component.DownLoadProgress;
import com.cyberix.download.DownloadManager;
import com.cyberix.gameview.AllGamesView;
import com.cyberix.config.DisplayMetricsHolder;
import com.cyberix.config.GameData;
import com.cyberix.hall.R;

import java.util.List;

/**
 * List adapter for games. It reads the logo and progress from items but the other fields from
 * GameData.gameList, so both lists must stay index-aligned.
 */
public final class GameListAdapter extends BaseAdapter {
	DownloadManager downloadManager;
	Context context;
	AllGamesView gamesView;
	private DisplayImageOptions displayOptions;
	ListView listView;

	/**
	 * items 用来收集游戏对象中的各种信息
	 */
	List items;
	/**
	 * 处理下载状态更新的Handler
	 */
	private Handler handler = new GameHandler(this);

	public GameListAdapter(Context context, List items,
			AllGamesView gamesView) {
		this.context = context;
		this.gamesView = gamesView;
		this.items = items;

		/**
		 * 获取下载管理器并注册Handler
		 */
		this.downloadManager = DownloadManager.getInstance();
		// The handler was built with the no-argument Handler constructor, so the adapter must be
		// created on a thread with a Looper. Progress messages are then handled on that thread.
		this.downloadManager.setProgressHandler(this.handler);

		/**
		 * 显示图片的方式
		 */
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * This must be set before any progress message is handled, because GameHandler reads the
	 * list's header count, first visible position and children through it.
	 */
	public final void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * 游戏列表的行数，跟items收集的有关
	 */
	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 初始化游戏列表视图的每个条目
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		
		// Only a freshly inflated row looks up its child views and scales the logo. A recycled row
		// reuses the holder stored in its tag, so its logo is never scaled twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.all_games_list_item1, null);
			vh = new ViewHolder();
			vh.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.gameInfo);
			vh.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.gameItem);
			vh.logoView = (ImageView) convertView.findViewById(R.id.imgLogo);
			vh.titleView = (TextView) convertView.findViewById(R.id.textTitle);
			vh.sizeView = (TextView) convertView.findViewById(R.id.textSize);
			vh.progressView = (DownLoadProgress) convertView
					.findViewById(R.id.downLoadProgress);
			vh.stateView = (TextView) convertView.findViewById(R.id.textState);
			vh.ratingLayout = (LinearLayout) convertView
					.findViewById(R.id.recoLevel);
			vh.downloadCountView = (TextView) convertView
					.findViewById(R.id.downloadNum);
			vh.introView = (TextView) convertView.findViewById(R.id.gameIntro);
			/**
			 * 更新LayoutParams上的长宽属性
			 */
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.logoView
					.getLayoutParams();
			// The logo's layout size from XML is multiplied by the width zoom factor; for example,
			// 60 px with a zoom of 1.5 becomes 90 px.
			layoutParams.width = (int) (layoutParams.width * DisplayMetricsHolder.widthZoom);
			layoutParams.height = (int) (layoutParams.height * DisplayMetricsHolder.widthZoom);
			vh.logoView.setLayoutParams(layoutParams);
					
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		AppRuntime.getInstance().imageLoader.displayImage(
				((GameInfo) this.items.get(position)).logoUrl, vh.logoView, this.displayOptions);
		vh.sizeView.setText(GameData.gameList.get(position).size);
		vh.titleView.setText(GameData.gameList.get(position).name);
		
		/**
		 * 初始化5颗星星的点亮程度
		 */
		vh.ratingLayout.removeAllViews();
		// The stars are rebuilt on every bind because a recycled row still holds the previous
		// game's stars. The rating string must parse as an int, or NumberFormatException is
		// thrown. A rating of 3 lights the first three stars and dims the other two.
		for (int i = 0; i < 5; i++) {
			ImageView v = new ImageView(this.context);
			if (i < Integer
					.parseInt(GameData.gameList.get(position).rating)) {
				v.setBackgroundDrawable(this.context.getResources().getDrawable(
						R.drawable.star1));
			} else {
				v.setBackgroundDrawable(this.context.getResources().getDrawable(
						R.drawable.star2));
			}

			// Star size scales from 20 px at a screen width of 480 px; for example, a 720 px
			// screen gives stars of 30 px.
			int starSize = (int) (20.0F * (DisplayMetricsHolder.screenWidth / 480.0F));
			v.setLayoutParams(new RelativeLayout.LayoutParams(starSize, starSize));
			vh.ratingLayout.addView(v);
		}
		
		/**
		 * 下载次数
		 */
		int downloadCount = Integer.parseInt(GameData.gameList.get(position).downloadCount);
		String downloadText;
		// Counts of 10000 or more are shown in units of 万, rounded up. For example, 20000 gives 2万
		// and 25000 gives 3万, while 9999 is shown in full.
		if (downloadCount > 9999) {
			if (downloadCount % 10000 == 0) {
				downloadText = new StringBuilder(String.valueOf(downloadCount / 10000))
						.append("万次下载").toString();
			} else {
				downloadText = new StringBuilder(String.valueOf(downloadCount / 10000 + 1))
						.append("万次下载").toString();
			}
		} else {
			downloadText = new StringBuilder(String.valueOf(downloadCount)).append("次下载")
					.toString();
		}

		vh.downloadCountView.setText(downloadText);
		
		/**
		 * intro游戏介绍，长度控制
		 */
		if (GameData.gameList.get(position).intro.length() > 38) {
			// The first 10 characters of the intro are always skipped. An intro of 50 characters
			// shows characters 10 to 37 followed by "...", one of 20 characters shows its last 10,
			// and one of 10 or fewer shows nothing.
			vh.introView.setText(new StringBuilder(String.valueOf(
					GameData.gameList.get(position).intro.substring(10,
							38))).append("...").toString());
		} else if ((GameData.gameList.get(position).intro.length() > 10)
				&& (GameData.gameList.get(position).intro.length() <= 38)) {
			vh.introView.setText(GameData.gameList.get(position).intro
					.substring(10));
		} else {
			vh.introView.setText("");
		}
		
		// New listeners are attached on each bind so that a recycled row acts on its current
		// position, not the one it was first built for.
		vh.infoLayout.setOnClickListener(new ItemClickListener(this, position));
		vh.progressView.setOnClickListener(new DownloadClickListener(this,
				position));
		
		/**
		 * progress view
		 */
		if ((((GameInfo) this.items.get(position)).progress > 0)
				&& (((GameInfo) this.items.get(position)).status != 6)) {
			// The progress value comes from items, which GameHandler keeps updated. A status of 6
			// resets the bar even when a progress value is stored.
			vh.progressView.setProgress(((GameInfo) this.items.get(position)).progress);
			vh.progressView.refresh();
		} else {
			vh.progressView.reset();
		}
		
		/**
		 * 1=已安装 2=未安装 3=待下载 4=下载中 5=下载失败 6=等待下载 7=暂停中 8=待安装
		 */
		switch (GameData.gameList.get(position).status) {
		case 1:
			vh.itemLayout.setBackgroundResource(R.drawable.download_false);
			vh.progressView.setBackgroundResource(R.drawable.start_game);
			vh.progressView.reset();
			vh.stateView.setText(this.context.getString(R.string.installed));
			break;
		case 2:
			vh.itemLayout.setBackgroundResource(R.drawable.download_true);
			vh.progressView.setBackgroundResource(R.drawable.download);
			vh.stateView.setText(this.context.getString(R.string.uninstalled));
			break;
		// Cases 3 and 8 leave the progress view's background unchanged, so a recycled row keeps
		// the background set by its previous binding. Case 1 also resets the bar after any
		// progress was drawn.
		case 3:
			vh.itemLayout.setBackgroundResource(R.drawable.download_true);
			vh.stateView.setText(this.context.getString(R.string.pre_download));
			break;
		case 4:
			vh.itemLayout.setBackgroundResource(R.drawable.download_true);
			vh.progressView.setBackgroundResource(R.drawable.download_per);
			vh.stateView.setText(this.context.getString(R.string.downloading));
			break;
		case 5:
			vh.itemLayout.setBackgroundResource(R.drawable.download_true);
			vh.progressView.setBackgroundResource(R.drawable.download);
			vh.stateView.setText(this.context.getString(R.string.download_failed));
			break;
		case 6:
			vh.itemLayout.setBackgroundResource(R.drawable.download_true);
			vh.progressView.setBackgroundResource(R.drawable.download);
			vh.stateView.setText(this.context.getString(R.string.download_wait));
			break;
		case 7:
			vh.itemLayout.setBackgroundResource(R.drawable.download_true);
			vh.progressView.setBackgroundResource(R.drawable.stop_download);
			vh.stateView.setText(this.context.getString(R.string.download_stop));
			break;
		case 8:
			vh.itemLayout.setBackgroundResource(R.drawable.download_true);
			vh.stateView.setText(this.context.getString(R.string.pre_install));
			break;
		}

		return convertView;
	}
}
