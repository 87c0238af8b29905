/*
 * A SAX handler that rebuilds the shared ad list on each parse, adding one AdItem per ad element.
 */
package com.cyberix.hall;

import com.cyberix.config.GameData;
import com.cyberix.model.AdItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills GameData.adList from {@code <ads><ad image=".."/></ads>}.
 */
public final class AdListParser extends DefaultHandler {

	@Override
	public void startDocument() {
		// Clearing here makes every parse replace the earlier ads rather than add to them.
		GameData.adList.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		if ("ad".equals(qName)) {
			AdItem ad = new AdItem();
			ad.imageUrl = attrs.getValue("image");
			GameData.adList.add(ad);
		}
	}
}
