package com.cyberix.stub;

import android.content.Intent;

import com.cyberix.Hall;
import com.cyberix.config.GameData;
import com.cyberix.hall.FileUtil;
import com.cyberix.hall.R;
import com.cyberix.main.Main;
import com.cyberix.model.GameInfo;
import com.velvovio.stub.PaymentServiceStub;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberix.HallRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Start launcher: the host is Android, here Robolectric. Starts the stand-in servers (data from
 * stubs/data, version line from -Dhall.version), launches Main as the launcher icon does (the
 * manifest's application first), lets the welcome flow run and prints what each screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(HallRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

	@Test
	public void start() throws Exception {
		HallServer.start(new File("stubs/data"));
		HallServer.versionLine = System.getProperty("hall.version",
				"1.0 1.0 http://v.update.example/apk/gameone.apk 无");
		PaymentServiceStub.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Main main = Hall.start(intent);
		System.out.println("== welcome screen\n" + Hall.dump(main.getWindow().getDecorView()));
		boolean loaded = Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null);
		System.out.println(loaded ? "" : "(the welcome flow did not reach the hall)");
		StringBuilder games = new StringBuilder("== games loaded:");
		for (GameInfo game : GameData.gameList) {
			games.append(' ').append(game.id).append(' ').append(game.name);
		}
		System.out.println(games + "\n== image cache: "
				+ new File(FileUtil.basePath, "imageCache").list().length + " files in " + FileUtil.basePath + "imageCache");
		System.out.println("== all games (on top of the hall)\n" + Hall.dump(main.getWindow().getDecorView()));
		Hall.back(main);
		Hall.runUntil(() -> main.findViewById(R.id.hotgame) != null);
		System.out.println("== hall (after back)\n" + Hall.dump(main.getWindow().getDecorView()));
		HallServer.stop();
		PaymentServiceStub.stop();
	}
}
