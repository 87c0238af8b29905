/*
 * Robolectric tests of the start-up path from Main into the hall, covering game lists, image
 * caching and the version check with its update download. Without a server the bundled games fill
 * the hall. Otherwise HallServer serves stubs/data, or a temporary copy with one file rewritten by
 * dataWith. HallServer's static versionLine, ignoreRange and chunked are set per test and reset in
 * @After. Update tests go through updatePrompt, which starts the hall and returns the first alert
 * dialog that is not a progress dialog.
 */
package com.cyberix.hall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberix.Hall;
import com.cyberix.config.GameData;
import com.cyberix.download.ImageCache;
import com.cyberix.main.Main;
import com.cyberix.model.CacheItem;
import com.cyberix.model.GameInfo;
import com.cyberix.stub.HallServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberix.HallRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HallRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WelcomeFlowTest {

	/**
	 * A path relative to the working directory. It is served as is or copied by dataWith.
	 */
	private static final File DATA = new File("stubs/data");

	@After
	public void stopServer() {
		HallServer.stop();
		HallServer.versionLine = null;
		HallServer.ignoreRange = false;
		HallServer.chunked = false;
	}

	static Main startToHall(Intent intent) throws Exception {
		Main main = Hall.start(intent);
		// The list view appearing marks the end of the welcome phase.
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
		return main;
	}

	/** A copy of the stub data with the text of one file replaced. */
	private static File dataWith(String path, String text) throws IOException {
		Path dir = Files.createTempDirectory("hall-data");
		// Files.walk visits a directory before its contents, so every parent is copied, as an
		// empty directory, before its files.
		try (Stream<Path> files = Files.walk(DATA.toPath())) {
			for (Path from : (Iterable<Path>) files::iterator) {
				// The root relativizes to an empty path and resolves to dir itself, which already
				// exists. REPLACE_EXISTING lets that first copy succeed because dir is still
				// empty.
				Files.copy(from, dir.resolve(DATA.toPath().relativize(from).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The replacement is written after the copy, so it wins over the original file.
		Files.write(dir.resolve(path), text.getBytes(StandardCharsets.UTF_8));
		return dir.toFile();
	}

	private static List<Integer> ids(List<GameInfo> games) {
		List<Integer> ids = new ArrayList<>();
		for (GameInfo g : games) {
			ids.add(g.id);
		}
		return ids;
	}

	@Test
	public void withoutServersTheBundledGamesFillTheHall() throws Exception {
		Main main = startToHall(new Intent());
		assertEquals(4, GameData.gameList.size());
		assertEquals(Arrays.asList(1, 4), ids(GameData.hotGames));
		assertEquals(Arrays.asList(2, 3, 4), ids(GameData.newGames));
		// The count includes the ad header, giving one header plus four games.
		assertEquals(1 + 4, ((ListView) main.findViewById(R.id.all_games_list)).getCount());
		// Back from the list leads to the hall page that holds the hot-games gallery.
		Hall.back(main);
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.hotgame) != null));
		Gallery hot = main.findViewById(R.id.hotgame);
		TextView shown = hot.getSelectedView().findViewById(R.id.textName);
		// The gallery's positions repeat over the two hot games, so the selected position is taken
		// modulo 2.
		assertEquals(GameData.hotGames.get(hot.getSelectedItemPosition() % 2).name, shown.getText());
	}

	@Test
	public void theServersListsAreReadAndTheirImagesCached() throws Exception {
		HallServer.start(DATA);
		// Both version fields are 1.0, so no update prompt appears and the hall opens straight
		// away.
		HallServer.versionLine = "1.0 1.0 http://v.update.example/apk/gameone.apk none";
		startToHall(new Intent());
		// The server's list has five games and replaces the four bundled ones.
		assertEquals(5, GameData.gameList.size());
		// game_send names id 9, which no game has: it is dropped
		assertEquals(Arrays.asList(5, 2), ids(GameData.newGames));
		assertEquals(Arrays.asList(5, 1), ids(GameData.hotGames));
		for (GameInfo game : GameData.gameList) {
			// Each logo is cached as a file in imageCache/, named by HashUtil.hash of its URL.
			assertTrue(new File(FileUtil.basePath + "imageCache/" + HashUtil.hash(game.logoUrl)).exists());
		}
		assertTrue(ImageCache.get(GameData.gameList.get(4).logoUrl) != null);
	}

	@Test
	public void aHotListNamingNoKnownGameLeavesTheHallEmptyThere() throws Exception {
		// The hot list names only an id that no game has.
		HallServer.start(dataWith("hall/600/game_hot.xml", "<games><game id=\"9\"/></games>"));
		Main main = startToHall(new Intent());
		Hall.back(main);
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.hotgame) != null));
		assertEquals(0, ((Gallery) main.findViewById(R.id.hotgame)).getCount());
	}

	@Test
	public void aBrokenGameListStillOpensTheHall() throws Exception {
		// The game list is cut off mid-tag, so it cannot be parsed.
		HallServer.start(dataWith("hall/600/gamelist.xml", "<games><game id="));
		startToHall(new Intent());
	}

	@Test
	public void anImageThatNeverArrivesStillLetsTheHallOpen() throws Exception {
		// The socket listens but nothing ever accepts or reads from it, so a connection gets no
		// reply. Try-with-resources closes it once the hall is open.
		try (ServerSocket silent = new ServerSocket(8099, 50, InetAddress.getLoopbackAddress())) {
			HallServer.start(dataWith("hall/600/adlist.xml", "<ads><ad image=\"http://img.example:8099/app/600/ad/1.jpg\"/></ads>"));
			startToHall(new Intent());
		}
	}

	@Test
	public void aFailedImageStillLeavesTheCacheIdle() throws Exception {
		HallServer.start(DATA);
		// Hall.start is not called in this test, so the mounted storage state it normally sets is
		// set here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CacheItem item = new CacheItem();
		item.id = 77;
		item.name = "http://img.example/app/600/logo/none.png";
		// The stub server has no such logo; the cache must still become idle after the failure.
		ImageCache.getInstance().loadImage(item, 1);
		assertTrue(Hall.runUntil(ImageCache.getInstance()::isIdle));
	}

	private static AlertDialog updatePrompt(String versionLine) throws Exception {
		HallServer.start(DATA);
		HallServer.versionLine = versionLine;
		Hall.start(new Intent());
		// ProgressDialog is an AlertDialog, so it is ruled out to wait for the update prompt
		// itself.
		assertTrue(Hall.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anOptionalUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Across these tests, a first field of 2.0 prompts while 1.0 does not, and a second field
		// of 1.5 forces the update while 1.0 leaves it optional.
		AlertDialog prompt = updatePrompt("2.0 1.0 http://v.update.example/apk/gameone.apk fixes");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Main main = (Main) com.cyberix.controller.AppRuntime.getInstance().getActivity();
		assertTrue(Hall.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		// The update is saved on external storage as cyberixHall/lzhall plus the version plus
		// ".apk".
		File apk = new File(Environment.getExternalStorageDirectory(), "cyberixHall/lzhall2.0.apk");
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Uri.parse("file://" + apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File(DATA, "apk/gameone.apk").toPath()), Files.readAllBytes(apk.toPath()));
		// The download's progress dialog ends at 100.
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
	}

	@Test
	public void anUpdateFromAServerWithoutRangesOrLengthIsWrittenWhole() throws Exception {
		HallServer.ignoreRange = true;
		HallServer.chunked = true;
		File apk = new File(Environment.getExternalStorageDirectory(), "cyberixHall/lzhall2.0.apk");
		apk.getParentFile().mkdirs();
		// A stale 100-byte file must be replaced, not appended to, for the byte comparison below
		// to hold.
		Files.write(apk.toPath(), new byte[100]);
		updatePrompt("2.0 1.0 http://v.update.example/apk/gameone.apk fixes").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Main main = (Main) com.cyberix.controller.AppRuntime.getInstance().getActivity();
		assertTrue(Hall.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertArrayEquals(Files.readAllBytes(new File(DATA, "apk/gameone.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aFailedUpdateDownloadSaysSoAndGoesOnToTheHall() throws Exception {
		updatePrompt("2.0 1.0 http://v.update.example/apk/none.apk fixes").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Main main = (Main) com.cyberix.controller.AppRuntime.getInstance().getActivity();
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
		// The stub server has no none.apk, so the download fails, the toast appears and the hall
		// still opens.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreadableVersionGoesOnToTheHall() throws Exception {
		HallServer.start(DATA);
		// The version field "new" is not a number.
		HallServer.versionLine = "new 1.0 http://v.update.example/apk/gameone.apk notes";
		startToHall(new Intent());
	}

	@Test
	public void aZeroVersionGoesOnToTheHall() throws Exception {
		HallServer.start(DATA);
		HallServer.versionLine = "0 0 none none";
		startToHall(new Intent());
	}

	@Test
	public void decliningAnOptionalUpdateGoesOnToTheHall() throws Exception {
		AlertDialog prompt = updatePrompt("2.0 1.0 http://v.update.example/apk/gameone.apk fixes");
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Main main = (Main) com.cyberix.controller.AppRuntime.getInstance().getActivity();
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
	}

	@Test
	public void decliningAForcedUpdateEndsTheApp() throws Exception {
		AlertDialog prompt = updatePrompt("2.0 1.5 http://v.update.example/apk/gameone.apk must");
		Main main = (Main) com.cyberix.controller.AppRuntime.getInstance().getActivity();
		// exitStatus intercepts System.exit and returns its code, here 0. Idling inside the action
		// runs any work posted to the main looper while the exit is still intercepted.
		assertEquals(0, HallRunner.exitStatus(() -> {
			prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(main.getMainLooper()).idle();
		}));
		assertTrue(main.isFinishing());
		// The toast may appear only after more looper work, so this waits for it; the boolean is
		// not checked because the next assertion fails anyway if no toast came.
		Hall.runUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("本地版本号低于当前最低版本号,必须更新客户端", ShadowToast.getTextOfLatestToast());
	}
}
