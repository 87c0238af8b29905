/*
 * A SAX handler that collects the id of each game element into a list, which it clears at the
 * start of every parse.
 */
package com.cyberix.hall;

import com.cyberix.config.GameData;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills GameData.newGameIds from {@code <games><game id=".."/></games>}.
 */
public class GameSendParser extends DefaultHandler {

	private final ArrayList<Integer> ids;

	public GameSendParser() {
		this(GameData.newGameIds);
	}

	/**
	 * Lets a subclass such as HotGameParser fill a different list.
	 */
	GameSendParser(ArrayList<Integer> ids) {
		this.ids = ids;
	}

	@Override
	public void startDocument() {
		ids.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		if ("game".equals(qName)) {
			ids.add(Integer.valueOf(attrs.getValue("id")));
		}
	}
}
