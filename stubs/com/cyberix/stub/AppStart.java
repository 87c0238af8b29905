package com.cyberix.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyberix.Hall;
import com.cyberix.HallRunner;
import com.cyberix.config.GameData;
import com.cyberix.hall.FileUtil;
import com.cyberix.hall.R;
import com.cyberix.main.Main;
import com.cyberix.model.GameInfo;
import com.velvovio.stub.PaymentServiceStub;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start launcher: the host is Android, here Robolectric. Starts the stand-in servers (content from
 * -Dhall.data, default stubs/data, "none" for no content server; version line from -Dhall.version),
 * launches Main as the launcher icon does (the manifest's application first), lets the welcome flow
 * run and prints what each screen shows. An update prompt is answered with the button named by
 * -Dhall.answer (default 稍后再说). Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(HallRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

	@Test
	public void start() throws Exception {
		String data = System.getProperty("hall.data", "stubs/data");
		HallServer.start(new File(data.equals("none") ? "stubs/none" : data));
		HallServer.versionLine = System.getProperty("hall.version",
				"1.0 1.0 http://v.update.example/apk/gameone.apk 无");
		PaymentServiceStub.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Main main = Hall.start(intent);
		System.out.println("== welcome screen\n" + Hall.dump(main.getWindow().getDecorView()));
		Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null || prompt() != null);
		if (prompt() != null && !answerUpdate(main, prompt())) {
			return;
		}
		boolean loaded = Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null);
		System.out.println(loaded ? "" : "(the welcome flow did not reach the hall)");
		if (!loaded) {
			return;
		}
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

	private static AlertDialog prompt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
	}

	/** Presses the prompt's button and prints what follows; false when the start does not go on. */
	private static boolean answerUpdate(Main main, AlertDialog prompt) throws Exception {
		ShadowAlertDialog shown = shadowOf(prompt);
		String answer = System.getProperty("hall.answer", "稍后再说");
		System.out.println("== update prompt: " + shown.getTitle() + " / " + shown.getMessage() + " / pressed " + answer);
		int button = answer.equals("立即更新") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
		int exit = HallRunner.exitStatus(() -> {
			prompt.getButton(button).performClick();
			shadowOf(main.getMainLooper()).idle();
		});
		if (exit >= 0) {
			Hall.runUntil(() -> ShadowToast.getLatestToast() != null);
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast() + "\n== the app ended (exit " + exit + ")");
			return false;
		} else if (button == DialogInterface.BUTTON_POSITIVE) {
			Hall.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
			if (shadowOf(main).peekNextStartedActivity() == null) {
				System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
				return true;
			}
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			Intent install = shadowOf(main).getNextStartedActivity();
			System.out.println("== downloaded " + progress.getProgress() + "%, installer opened for " + install.getData()
					+ " (" + new File(install.getData().getPath()).length() + " bytes)");
		}
		return button == DialogInterface.BUTTON_NEGATIVE;
	}
}
