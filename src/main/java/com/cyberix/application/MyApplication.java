package com.cyberix.application;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.a.a.b.a.i;
import com.a.a.b.f;
import com.a.a.b.g;
import com.a.a.b.h;
import com.cyberix.config.GameData;
import com.cyberix.controller.AppRuntime;
import com.cyberix.controller.ViewController;
import com.cyberix.controller2.GameViewController;
import com.cyberix.controller2.LobbyViewController;
import com.cyberix.controller2.MainController;
import com.cyberix.controller2.SettingsViewController;
import com.cyberix.hall.R;
import com.cyberix.log.Log2;
import com.cyberix.hall.FileUtil;

public class MyApplication extends Application {

	private final String tag = "MyApplication";

	protected AppRuntime mainController = null;

	/**
	 * Maps a view type to a new controller. Types other than 1, 2, 3 and 6 give null, which
	 * ViewManager.push ignores.
	 */
	public final ViewController createViewController(int viewType) {
		ViewController result = null;
		switch (viewType) {
		case 1: {
			result = new MainController(this, mainController, viewType);
		}
			break;
		case 2: {
			result = new LobbyViewController(this, mainController, viewType);
		}
			break;
		case 3: {
			SettingsViewController temp = new SettingsViewController(this,
					mainController, viewType);
			// Only the settings controller drops its view on hide, so its view is rebuilt by
			// createView on every show.
			temp.markRecyclable();
			result = temp;
		}
			break;
		case 6: {
			result = new GameViewController(this, mainController, viewType);
		}
			break;
		}
		return result;
	}

	public final void exit() {
		Log2.log("MyApplication---onExit");
		Log2.log("login_mode = " + (int) GameData.protocolVersion);
		mainController.exitApp();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GameData.debugEnabled = true;
		GameData.soundEnabled = true;
		// The runtime must be initialised here, before any controller or view asks it for a
		// context or handler.
		mainController = AppRuntime.getInstance();
		mainController.init(this);
		// Only state 10 prepares the directories. States other than 2, 3, 10 and 20 do nothing.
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
		g config = new h(appContext)
				.a().b()
				.a(new com.a.a.a.a.b.c()).a(i.LIFO)
				.c().d();
		f.a().a(config);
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
