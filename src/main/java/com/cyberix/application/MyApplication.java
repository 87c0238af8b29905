/*
 * Sets up process-wide state when the application starts, and builds view controllers when
 * AppRuntime asks for them. onCreate turns on the debug and sound flags in GameData and
 * initialises the AppRuntime singleton with this application. It then reacts to the storage state
 * reported by FileUtil and configures the shared ImageLoader. AppRuntime.switchView later calls
 * createViewController to build screens, and exit hands shutdown to AppRuntime.exitApp.
 */
package com.cyberix.application;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.cyberix.config.GameData;
import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.controller2.AllGamesViewController;
import com.cyberix.controller2.BuyViewController;
import com.cyberix.controller2.HallViewController;
import com.cyberix.controller2.GameDetailViewController;
import com.cyberix.hall.R;
import com.cyberix.log.Log2;
import com.cyberix.hall.FileUtil;
import com.cyberix.imageloader.SchemeImageDownloader;

public class MyApplication extends Application {

	private final String tag = "MyApplication";

	/**
	 * Set in onCreate; createViewController passes it to every controller it builds, so
	 * controllers built before onCreate would receive null.
	 */
	protected AppRuntime mainController = null;

	/**
	 * Maps a view type to a new controller: 1 hall, 2 all games, 3 game detail, 6 buy. Types other than 1, 2, 3 and 6 give null, which
	 * ViewManager.push ignores.
	 */
	public final ViewController createViewController(int viewType) {
		ViewController result = null;
		switch (viewType) {
		case 1: {
			result = new HallViewController(this, mainController, viewType);
		}
			break;
		case 2: {
			result = new AllGamesViewController(this, mainController, viewType);
		}
			break;
		case 3: {
			GameDetailViewController temp = new GameDetailViewController(this,
					mainController, viewType);
			// Only the detail controller is marked recyclable, so ViewController.hide drops its
			// view and the next show rebuilds it through createView.
			temp.markRecyclable();
			result = temp;
		}
			break;
		case 6: {
			result = new BuyViewController(this, mainController, viewType);
		}
			break;
		}
		return result;
	}

	public final void exit() {
		Log2.log("MyApplication---onExit");
		Log2.log("login_mode = " + GameData.loginState);
		// exitApp finishes the activity and calls System.exit(0), so the process ends inside this
		// call.
		mainController.exitApp();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GameData.debugEnabled = true;
		GameData.soundEnabled = true;
		mainController = AppRuntime.getInstance();
		mainController.init(this);
		// States 2, 3 and 20 only show a long toast, state 10 creates the app directories, and any
		// other value does nothing.
		switch (FileUtil.getSdCardState()) {
		case 2: {
			Toast.makeText(this, R.string.sd_share, Toast.LENGTH_LONG).show();
		}
			break;
		case 3: {
			Toast.makeText(this, R.string.sd_cannot_use, Toast.LENGTH_LONG)
					.show();
		}
			break;
		case 10: {
			FileUtil.prepareDirs();
		}
			break;
		case 20: {
			Toast.makeText(this, R.string.sd_fail, Toast.LENGTH_LONG).show();
		}
			break;
		}
		Context appContext = getApplicationContext();
		// LIFO order starts the most recently queued image first, the MD5 generator names
		// disk-cache files by hashing the image URI, and denying multiple sizes keeps one decoded
		// size per image in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new SchemeImageDownloader(appContext))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log2.log("low memory in application!");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		exit();
	}

}
