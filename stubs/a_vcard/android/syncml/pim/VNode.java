/*
 * Stand-in for a_vcard.android.syncml.pim.VNode of the a_vcard library (the vCard code split out
 * of Android's syncml package), which no registry serves. One parsed vCard; here it holds the card
 * that ez-vcard parsed.
 */
package a_vcard.android.syncml.pim;

import ezvcard.VCard;

public class VNode {

	public final VCard card;

	public VNode(VCard card) {
		this.card = card;
	}
}
