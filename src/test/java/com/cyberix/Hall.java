package com.cyberix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberix.config.GameData;
import com.cyberix.controller.AppRuntime;
import com.cyberix.download.DownloadManager;
import com.cyberix.download.ImageCache;
import com.cyberix.main.Main;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the hall as the device does (SD card mounted with free space, phone permission granted)
 * and drives it.
 */
public final class Hall {

	private static Main started;

	/** Clears the process-wide state a previous run in this JVM left, then starts Main. */
	public static Main start(Intent intent) throws Exception {
		// These singletons are static, so without clearing "instance" the next Main would reuse
		// the previous test's objects.
		for (Class<?> c : new Class<?>[] {AppRuntime.class, ImageCache.class, DownloadManager.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// GameData is static too; resetting it keeps games and login state from carrying over
		// between tests.
		GameData.gameList.clear();
		GameData.hotGames.clear();
		GameData.newGames.clear();
		GameData.loginState = 1;
		GameData.userName = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100000 blocks with 50000 free and available, so the free-space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// setup() drives the activity through create, start, resume and visible before the test
		// uses it.
		started = Robolectric.buildActivity(Main.class, intent).setup().get();
		return started;
	}

	/** Takes the last started Main's screen off its window, which stops its views' timers. */
	public static void takeDown() {
		if (started != null) {
			started.setContentView(new View(started));
			started = null;
		}
	}

	/** Runs the main looper and the worker threads until the condition holds or 30 s pass. */
	public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
		// The deadline is wall-clock time, separate from the looper time advanced inside the loop.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Advances the paused main looper by 100 ms, running due messages and delayed posts
			// such as timers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			// A real sleep gives worker threads time to post before the next check.
			Thread.sleep(20);
		}
		return false;
	}

	public static void back(android.app.Activity activity) {
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
	}

	/** The texts a screen shows, one view a line. */
	public static String dump(View v) {
		StringBuilder out = new StringBuilder();
		dump(v, "", out);
		return out.toString();
	}

	private static void dump(View v, String indent, StringBuilder out) {
		// A hidden or gone view is skipped along with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids at or below 0x00ffffff carry no package byte and are not resource ids, so
		// getResourceEntryName would throw for them; -1 (no id) falls here too.
		String id = v.getId() <= 0x00ffffff ? "" : v.getResources().getResourceEntryName(v.getId());
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		// Views with neither id nor text are not printed, but their children are still walked.
		if (!id.isEmpty() || (text != null && text.length() > 0)) {
			out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id)
					.append(text == null ? "" : " \"" + text + "\"").append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
			}
		}
	}
}
