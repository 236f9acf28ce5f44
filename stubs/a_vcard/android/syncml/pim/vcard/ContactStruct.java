/*
 * Stand-in for a_vcard.android.syncml.pim.vcard.ContactStruct of the a_vcard library, which no
 * registry serves. A contact's name, phones and contact methods (e-mail), built by hand for
 * VCardComposer or read from a card that ez-vcard parsed. Type numbers are the Android contacts
 * provider's (phone: 1 home, 2 mobile, 3 work, 4 work fax, 5 home fax, 6 pager, 7 other;
 * e-mail: 1 home, 2 work, 3 other).
 */
package a_vcard.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.List;

import a_vcard.android.syncml.pim.VNode;
import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Email;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

public class ContactStruct {

	/** android.provider.Contacts.KIND_EMAIL */
	static final int KIND_EMAIL = 1;

	public static class PhoneData {
		public int type;
		public String data;
		public String label;
		public boolean isPrimary;
	}

	public static class ContactMethod {
		public int kind;
		public int type;
		public String data;
		public String label;
		public boolean isPrimary;
	}

	public String name;
	public List<PhoneData> phoneList;
	public List<ContactMethod> contactmethodList;

	public void addPhone(int type, String data, String label, boolean isPrimary) {
		if (phoneList == null) {
			phoneList = new ArrayList<PhoneData>();
		}
		PhoneData phoneData = new PhoneData();
		phoneData.type = type;
		phoneData.data = data;
		phoneData.label = label;
		phoneData.isPrimary = isPrimary;
		phoneList.add(phoneData);
	}

	public void addContactmethod(int kind, int type, String data, String label, boolean isPrimary) {
		if (contactmethodList == null) {
			contactmethodList = new ArrayList<ContactMethod>();
		}
		ContactMethod contactMethod = new ContactMethod();
		contactMethod.kind = kind;
		contactMethod.type = type;
		contactMethod.data = data;
		contactMethod.label = label;
		contactMethod.isPrimary = isPrimary;
		contactmethodList.add(contactMethod);
	}

	/**
	 * Builds the contact from a parsed card: the name from FN (or N when FN is absent), every TEL
	 * as a phone and every EMAIL as an e-mail contact method. nameOrderType only decided the order
	 * of N's parts, which FN already gives.
	 */
	public static ContactStruct constructContactFromVNode(VNode node, int nameOrderType) {
		VCard card = node.card;
		ContactStruct contact = new ContactStruct();
		if (card.getFormattedName() != null) {
			contact.name = card.getFormattedName().getValue();
		} else if (card.getStructuredName() != null) {
			StructuredName n = card.getStructuredName();
			contact.name = (n.getFamily() == null ? "" : n.getFamily())
					+ (n.getGiven() == null ? "" : n.getGiven());
		}
		for (Telephone tel : card.getTelephoneNumbers()) {
			List<TelephoneType> types = tel.getTypes();
			int type;
			if (types.contains(TelephoneType.FAX) && types.contains(TelephoneType.WORK)) {
				type = 4;
			} else if (types.contains(TelephoneType.FAX) && types.contains(TelephoneType.HOME)) {
				type = 5;
			} else if (types.contains(TelephoneType.CELL)) {
				type = 2;
			} else if (types.contains(TelephoneType.PAGER)) {
				type = 6;
			} else if (types.contains(TelephoneType.HOME)) {
				type = 1;
			} else if (types.contains(TelephoneType.WORK)) {
				type = 3;
			} else {
				type = 7;
			}
			String number = tel.getText() != null ? tel.getText()
					: (tel.getUri() != null ? tel.getUri().getNumber() : null);
			contact.addPhone(type, number, null, types.contains(TelephoneType.PREF));
		}
		for (Email email : card.getEmails()) {
			List<EmailType> types = email.getTypes();
			int type = types.contains(EmailType.HOME) ? 1 : (types.contains(EmailType.WORK) ? 2 : 3);
			contact.addContactmethod(KIND_EMAIL, type, email.getValue(), null, types.contains(EmailType.PREF));
		}
		return contact;
	}
}
