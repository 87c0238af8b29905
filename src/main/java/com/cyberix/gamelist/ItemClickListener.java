/*
 * Passes the id of the tapped row's GameInfo, taken at the position captured when the row was
 * bound, to the games view's openPage, after logging it.
 */
package com.cyberix.gamelist;

import android.view.View;

import com.cyberix.model.GameInfo;
import com.cyberix.log.Log2;

final class ItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View paramView) {
		Log2.log("select_id = "
				+ ((GameInfo) this.adapter.items.get(this.position)).id);
		this.adapter.gamesView.openPage(((GameInfo) this.adapter.items.get(this.position)).id);
	}

	final GameListAdapter adapter;
	private final int position;

	ItemClickListener(GameListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
}
