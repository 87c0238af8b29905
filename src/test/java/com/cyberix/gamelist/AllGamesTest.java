/*
 * Robolectric tests of how the all-games list renders GameData.gameList, with no stub server
 * started. Rows come straight from the list's adapter, so the checks do not depend on scroll
 * position. The helpers read a row's text fields and count its lit stars. The other tests cover
 * the status-to-text mapping, row recycling, the auto-advancing ad banner, and a round trip to a
 * game's detail page and back.
 */
package com.cyberix.gamelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberix.Hall;
import com.cyberix.config.GameData;
import com.cyberix.hall.R;
import com.cyberix.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyberix.HallRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(HallRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AllGamesTest {

	private Main main;
	private ListView list;

	private void start() throws Exception {
		main = Hall.start(new Intent());
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
		list = main.findViewById(R.id.all_games_list);
	}

	/** The row of the game at index, bound afresh by the list's adapter. */
	private View row(int index) {
		// A null convertView makes the adapter build a new row. The header count is added because
		// the list has one ad header ahead of the games.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int litStars(View row) {
		ViewGroup stars = row.findViewById(R.id.recoLevel);
		int lit = 0;
		for (int i = 0; i < stars.getChildCount(); i++) {
			// A star counts as lit only when Robolectric recorded its background as created from
			// R.drawable.star1.
			if (shadowOf(stars.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.star1) {
				lit++;
			}
		}
		return lit;
	}

	@Test
	public void rowsShowNameSizeStarsCountAndIntro() throws Exception {
		start();
		View first = row(0);
		assertEquals("星际突围", text(first, R.id.textTitle));
		assertEquals("3.2M", text(first, R.id.textSize));
		assertEquals(4, litStars(first));
		// 12345 is shown in units of 10000, rounded up
		assertEquals("2万次下载", text(first, R.id.downloadNum));
		// The first intro is shown from character 10 through 37, which is 28 characters, plus
		// "...".
		assertEquals(GameData.gameList.get(0).intro.substring(10, 38) + "...", text(first, R.id.gameIntro));
		View second = row(1);
		assertEquals("3万次下载", text(second, R.id.downloadNum));
		// This intro is short enough to appear whole from character 10, with no ellipsis.
		assertEquals(GameData.gameList.get(1).intro.substring(10), text(second, R.id.gameIntro));
		View third = row(2);
		assertEquals(1, litStars(third));
		// A count below 10000 is shown as the plain number, here 8765.
		assertEquals("8765次下载", text(third, R.id.downloadNum));
		// An intro no longer than 10 characters leaves the field empty.
		assertEquals("", text(third, R.id.gameIntro));
	}

	@Test
	public void aRecycledRowShowsItsNewGamesStars() throws Exception {
		start();
		// row(1) is passed in as the view to reuse for game 2. The single lit star proves the
		// adapter clears the previous game's stars instead of only lighting more.
		View rebound = list.getAdapter().getView(list.getHeaderViewsCount() + 2, row(1), list);
		assertEquals(1, litStars(rebound));
	}

	@Test
	public void eachStatusShowsItsStateText() throws Exception {
		start();
		int[] texts = {R.string.installed, R.string.uninstalled, R.string.pre_download, R.string.downloading,
				R.string.download_failed, R.string.download_wait, R.string.download_stop, R.string.pre_install};
		// Statuses run from 1 to 8 and map in order onto texts, so status s reads texts[s - 1].
		for (int status = 1; status <= 8; status++) {
			GameData.gameList.get(0).status = status;
			assertEquals(main.getString(texts[status - 1]), text(row(0), R.id.textState));
		}
	}

	@Test
	public void theAdBannerShowsEachAdAndMovesOn() throws Exception {
		start();
		assertEquals(1, list.getHeaderViewsCount());
		Gallery banner = main.findViewById(R.id.adGallery);
		assertEquals(GameData.adList.size(), banner.getAdapter().getCount());
		assertEquals(GameData.adList.size(), ((ViewGroup) main.findViewById(R.id.group)).getChildCount());
		int before = banner.getSelectedItemPosition();
		// The banner advances by itself, so waiting for the selected position to change is enough.
		assertTrue(Hall.runUntil(() -> banner.getSelectedItemPosition() != before));
	}

	@Test
	public void aRowTapOpensTheGamesDetailPageAndBackReturns() throws Exception {
		start();
		// The list needs to be laid out before getChildAt can return rows.
		shadowOf(main.getMainLooper()).idle();
		// With the first visible position at 0, child header + 1 is the second game's row.
		list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.gameInfo).performClick();
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.name_gamedetail) != null));
		assertEquals("水果消消乐", text(main.getWindow().getDecorView(), R.id.name_gamedetail));
		assertEquals("大小:5.6M", text(main.getWindow().getDecorView(), R.id.size_gamedetail));
		// The description's literal backslash-n pairs must appear as real line breaks.
		assertEquals(GameData.gameList.get(1).description.replace("\\n", "\n"),
				text(main.getWindow().getDecorView(), R.id.textGameDetail));
		assertEquals(3, ((Gallery) main.findViewById(R.id.gallery_pic)).getAdapter().getCount());
		assertEquals(main.getString(R.string.uninstalled), text(main.getWindow().getDecorView(), R.id.downloadText));
		// ButtonL leaves the detail page, and the list view reappearing shows the hall was
		// restored.
		main.findViewById(R.id.ButtonL).performClick();
		assertTrue(Hall.runUntil(() -> main.findViewById(R.id.all_games_list) != null));
	}
}
