/*
 * Robolectric tests that drive a game row's download button against the local HallServer, which
 * serves stubs/data. Each test starts the server and Main, waits for the all-games list, taps a
 * row's downLoadProgress, and then polls that row's textState until it shows the expected state
 * string. The server's switches are static, so @After resets them; otherwise they would carry over
 * into the next test.
 */
package com.cyberix.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberix.Hall;
import com.cyberix.broadcast.InstallBroadCast;
import com.cyberix.config.GameData;
import com.cyberix.hall.FileUtil;
import com.cyberix.hall.R;
import com.cyberix.main.Main;
import com.cyberix.stub.HallServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberix.HallRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(HallRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadTest {

	private Main main;
	private ListView list;

	@After
	public void stopServer() {
		// Every switch a test may change is put back, so later tests get a plain server again.
		HallServer.chunkDelayMs = 0;
		HallServer.ignoreRange = false;
		HallServer.chunked = false;
		HallServer.stop();
	}

	private void start() throws Exception {
		HallServer.start(new File("stubs/data"));
		main = Hall.start(new Intent());
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
		list = main.findViewById(R.id.all_games_list);
		// Idling lets the list lay out its child views, which row() reads directly.
		shadowOf(main.getMainLooper()).idle();
	}

	private View row(int index) {
		// getChildAt counts only the views on screen, headers included. With one header, first
		// visible position 0 and index 0, this reads child 1.
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	private boolean rowShows(int index, int text) throws InterruptedException {
		String want = main.getString(text);
		// The download runs on worker threads, so the check is polled. runUntil gives up after 30
		// s and returns false, which makes the assertion fail.
		return Hall.runUntil(() -> want.equals(((TextView) row(index).findViewById(R.id.textState)).getText().toString()));
	}

	@Test
	public void aRowsDownloadReachesTheInstaller() throws Exception {
		start();
		row(0).findViewById(R.id.downLoadProgress).performClick();
		assertTrue(rowShows(0, R.string.pre_install));
		// The app saves the download as basePath plus the game's name plus "v1.apk". The bytes
		// must equal the served file exactly.
		File apk = new File(FileUtil.basePath + GameData.gameList.get(0).name + "v1.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/apk/gameone.apk").toPath()), Files.readAllBytes(apk.toPath()));
		assertTrue(Hall.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertEquals(Uri.parse("file://" + apk), shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void aServerWithoutRangesOrLengthStillGivesTheWholeFile() throws Exception {
		// The server ignores Range requests and sends no Content-Length.
		HallServer.ignoreRange = true;
		HallServer.chunked = true;
		start();
		File apk = new File(FileUtil.basePath + GameData.gameList.get(0).name + "v1.apk");
		apk.getParentFile().mkdirs();
		// A stale 100-byte file makes the app try to resume. Because the server sends the whole
		// body anyway, only a rewrite, not an append, gives the exact bytes checked below.
		Files.write(apk.toPath(), new byte[100]);
		row(0).findViewById(R.id.downLoadProgress).performClick();
		assertTrue(rowShows(0, R.string.pre_install));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/apk/gameone.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void pressingAgainPausesAndOnceMoreResumes() throws Exception {
		// A 300 ms gap between chunks keeps the download running long enough for the pause tap to
		// land mid-transfer.
		HallServer.chunkDelayMs = 300;
		start();
		View button = row(1).findViewById(R.id.downLoadProgress);
		button.performClick();
		assertTrue(rowShows(1, R.string.downloading));
		button.performClick();
		assertTrue(rowShows(1, R.string.download_stop));
		button.performClick();
		assertTrue(rowShows(1, R.string.pre_install));
	}

	@Test
	public void aBadUrlEndsInDownloadFailed() throws Exception {
		start();
		// The stub server has no file at this URL.
		GameData.gameList.get(2).apkUrl = "http://content.example/apk/none.apk";
		row(2).findViewById(R.id.downLoadProgress).performClick();
		assertTrue(rowShows(2, R.string.download_failed));
	}

	@Test
	public void packageBroadcastsChangeTheGamesState() throws Exception {
		start();
		String pkg = "package:" + GameData.gameList.get(3).packageName;
		new InstallBroadCast().onReceive(main, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse(pkg)));
		// PACKAGE_ADDED sets status 1 and PACKAGE_REMOVED sets status 2; these are the installed
		// and uninstalled entries of the status texts the list shows.
		assertEquals(1, GameData.gameList.get(3).status);
		new InstallBroadCast().onReceive(main, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse(pkg)));
		assertEquals(2, GameData.gameList.get(3).status);
	}
}
