/*
 * Stand-in for a_vcard.android.syncml.pim.vcard.VCardException of the a_vcard library, which no
 * registry serves.
 */
package a_vcard.android.syncml.pim.vcard;

public class VCardException extends Exception {

	public VCardException(String message) {
		super(message);
	}
}
