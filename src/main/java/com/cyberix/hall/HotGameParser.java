package com.cyberix.hall;

import com.cyberix.config.GameData;

/**
 * Fills GameData.hotGameIds, in the same form as the new games.
 */
public final class HotGameParser extends GameSendParser {

	public HotGameParser() {
		// The same parsing as GameSendParser, aimed at hotGameIds, which is cleared at each
		// document start.
		super(GameData.hotGameIds);
	}
}
