package com.cyberix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.cyberix.Hall;
import com.cyberix.config.GameData;
import com.cyberix.hall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberix.HallRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(HallRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NavigationTest {

	/** The start with the bundled lists: the all-games list on top of the hall. */
	private static Main start(Intent intent) throws Exception {
		Main main = Hall.start(intent);
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
		return main;
	}

	private static boolean shows(Main main, int id) throws InterruptedException {
		return Hall.runUntil(() -> main.findViewById(id) != null);
	}

	@Test
	public void tappingAHallGalleryItemOpensThatGame() throws Exception {
		Main main = start(new Intent());
		Hall.back(main);
		assertTrue(shows(main, R.id.newgame));
		Gallery gallery = main.findViewById(R.id.newgame);
		int position = gallery.getSelectedItemPosition();
		gallery.performItemClick(gallery.getSelectedView(), position, 0);
		assertTrue(shows(main, R.id.name_gamedetail));
		// The selected position can exceed the list size, so it is taken modulo the number of new
		// games.
		String name = GameData.newGames.get(position % GameData.newGames.size()).name;
		assertEquals(name, ((TextView) main.findViewById(R.id.name_gamedetail)).getText());
		Hall.back(main);
		assertTrue(shows(main, R.id.newgame));
	}

	@Test
	public void tabsShowTheirPagesAndLeavingATabPageDropsIt() throws Exception {
		Main main = start(new Intent());
		main.findViewById(R.id.imgBuy).performClick();
		assertTrue(shows(main, R.id.editTextAccount));
		main.findViewById(R.id.imgAllGames).performClick();
		assertTrue(shows(main, R.id.all_games_list));
		// the buy page left the stack, so back returns to the hall
		Hall.back(main);
		assertTrue(shows(main, R.id.hotgame));
		main.findViewById(R.id.imgBuy).performClick();
		assertTrue(shows(main, R.id.editTextAccount));
		main.findViewById(R.id.imgFrontPage).performClick();
		assertTrue(shows(main, R.id.hotgame));
	}

	@Test
	public void backOnTheLastViewAsksOnceThenExitsAndInMode2ReturnsNotBought() throws Exception {
		Main main = start(new Intent());
		// The first back leaves the list for the hall. The second only warns, and a third exits.
		Hall.back(main);
		assertTrue(shows(main, R.id.hotgame));
		Hall.back(main);
		assertEquals("再按返回键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		GameData.loginState = 2;
		// In mode 2 the exit returns result 1 with "未购买" to the caller.
		assertEquals(0, HallRunner.exitStatus(() -> Hall.back(main)));
		assertTrue(main.isFinishing());
		assertEquals(1000, shadowOf(main).getResultCode());
		assertEquals(1, shadowOf(main).getResultIntent().getIntExtra("result", 0));
		assertEquals("未购买", shadowOf(main).getResultIntent().getStringExtra("errorstr"));
	}

	@Test
	public void aGameLaunchingWithUnameLandsOnTheBuyPage() throws Exception {
		// A uname extra opens the buy page with the account filled in.
		Main main = Hall.start(new Intent().putExtra("uname", "player01"));
		assertTrue(shows(main, R.id.editTextAccount));
		assertEquals("player01", ((EditText) main.findViewById(R.id.editTextAccount)).getText().toString());
	}

	@Test
	public void newIntentsOpenTheBuyPageOrAGame() throws Exception {
		Main main = start(new Intent());
		// gameid is passed as a string and names the game's id, not its row.
		main.onNewIntent(new Intent().putExtra("gameid", "3"));
		assertTrue(shows(main, R.id.name_gamedetail));
		assertEquals("疯狂赛车", ((TextView) main.findViewById(R.id.name_gamedetail)).getText());
		main.onNewIntent(new Intent().putExtra("uname", "member77"));
		assertTrue(shows(main, R.id.editTextAccount));
		// A uname intent switches the hall into mode 2.
		assertEquals(2, GameData.loginState);
		assertEquals("member77", ((EditText) main.findViewById(R.id.editTextAccount)).getText().toString());
	}
}
