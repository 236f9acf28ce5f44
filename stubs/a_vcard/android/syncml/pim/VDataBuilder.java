/*
 * Stand-in for a_vcard.android.syncml.pim.VDataBuilder of the a_vcard library, which no registry
 * serves. VCardParser.parse adds one VNode per card it reads to vNodeList.
 */
package a_vcard.android.syncml.pim;

import java.util.ArrayList;
import java.util.List;

public class VDataBuilder {

	public List<VNode> vNodeList = new ArrayList<VNode>();
}
