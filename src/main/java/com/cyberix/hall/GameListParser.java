/*
 * A SAX handler that rebuilds the shared game list on each parse, with one GameInfo per game
 * element, copying its attributes by name. Only id is converted; the other fields stay strings,
 * and an absent attribute leaves its field null.
 */
package com.cyberix.hall;

import com.cyberix.config.GameData;
import com.cyberix.model.GameInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills GameData.gameList from {@code <games><game id=".." name=".." .../></games>}.
 */
public final class GameListParser extends DefaultHandler {

	@Override
	public void startDocument() {
		GameData.gameList.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		if (!"game".equals(qName)) {
			return;
		}
		GameInfo game = new GameInfo();
		// A missing or non-numeric id throws NumberFormatException out of the parse, leaving the
		// list holding only the games read before it.
		game.id = Integer.parseInt(attrs.getValue("id"));
		game.name = attrs.getValue("name");
		game.packageName = attrs.getValue("packageName");
		game.logoUrl = attrs.getValue("logoUrl");
		game.iconUrl = attrs.getValue("iconUrl");
		game.apkUrl = attrs.getValue("apkUrl");
		game.fileName = attrs.getValue("fileName");
		game.size = attrs.getValue("size");
		game.rating = attrs.getValue("rating");
		game.downloadCount = attrs.getValue("downloadCount");
		game.intro = attrs.getValue("intro");
		game.description = attrs.getValue("description");
		game.pictures = attrs.getValue("pictures");
		GameData.gameList.add(game);
	}
}
