/*
 * Stand-in for a_vcard.android.syncml.pim.vcard.VCardComposer of the a_vcard library, which no
 * registry serves. Writing is handed on to ez-vcard.
 */
package a_vcard.android.syncml.pim.vcard;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Email;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

public class VCardComposer {

	public static final int VERSION_VCARD21_INT = 1;
	public static final int VERSION_VCARD30_INT = 2;

	/**
	 * Returns the vCard text (2.1 or 3.0) of one contact: FN and N from the name, a TEL per phone
	 * and an EMAIL per e-mail contact method; other contact methods are not written.
	 */
	public String createVCard(ContactStruct struct, int vcardversion) throws VCardException {
		VCardVersion version;
		if (vcardversion == VERSION_VCARD21_INT) {
			version = VCardVersion.V2_1;
		} else if (vcardversion == VERSION_VCARD30_INT) {
			version = VCardVersion.V3_0;
		} else {
			throw new VCardException("version not match 2.1 or 3.0.");
		}
		VCard card = new VCard();
		// A null or blank name here only leaves FN and N out of the card; a_vcard's VCardComposer
		// instead throws VCardException when struct.name has no value.
		if (struct.name != null && !struct.name.trim().equals("")) {
			card.setFormattedName(struct.name);
			StructuredName n = new StructuredName();
			n.setFamily(struct.name);
			card.setStructuredName(n);
		}
		if (struct.phoneList != null) {
			for (ContactStruct.PhoneData phone : struct.phoneList) {
				Telephone tel = new Telephone(phone.data);
				switch (phone.type) {
				case 1:
					tel.getTypes().add(TelephoneType.HOME);
					break;
				case 2:
					tel.getTypes().add(TelephoneType.CELL);
					break;
				case 3:
					tel.getTypes().add(TelephoneType.WORK);
					break;
				case 4:
					tel.getTypes().add(TelephoneType.FAX);
					tel.getTypes().add(TelephoneType.WORK);
					break;
				case 5:
					tel.getTypes().add(TelephoneType.FAX);
					tel.getTypes().add(TelephoneType.HOME);
					break;
				case 6:
					tel.getTypes().add(TelephoneType.PAGER);
					break;
				default:
					tel.getTypes().add(TelephoneType.VOICE);
					break;
				}
				if (phone.isPrimary) {
					tel.getTypes().add(TelephoneType.PREF);
				}
				card.addTelephoneNumber(tel);
			}
		}
		if (struct.contactmethodList != null) {
			for (ContactStruct.ContactMethod method : struct.contactmethodList) {
				if (method.kind != ContactStruct.KIND_EMAIL) {
					continue;
				}
				Email email = new Email(method.data);
				if (method.type == 1) {
					email.getTypes().add(EmailType.HOME);
				} else if (method.type == 2) {
					email.getTypes().add(EmailType.WORK);
				}
				if (method.isPrimary) {
					email.getTypes().add(EmailType.PREF);
				}
				card.addEmail(email);
			}
		}
		return Ezvcard.write(card).version(version).prodId(false).go();
	}
}
