/*
 * Stand-in for a_vcard.android.syncml.pim.vcard.VCardParser of the a_vcard library, which no
 * registry serves. Parsing is handed on to ez-vcard.
 */
package a_vcard.android.syncml.pim.vcard;

import java.io.IOException;
import java.util.List;

import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;
import ezvcard.Ezvcard;
import ezvcard.VCard;

public class VCardParser {

	/**
	 * Parses every vCard in data into builder.vNodeList. The text is already decoded, so charset
	 * is not needed. Returns false when data holds no vCard.
	 */
	public boolean parse(String data, String charset, VDataBuilder builder)
			throws VCardException, IOException {
		List<VCard> cards = Ezvcard.parse(data).all();
		for (VCard card : cards) {
			// Fills vNodeList directly, unlike the library, whose parser drives the builder's
			// record callbacks.
			builder.vNodeList.add(new VNode(card));
		}
		return !cards.isEmpty();
	}
}
