/*
 * Sound target node that keeps the builtIn, embed, name and link attributes and drops any child
 * element.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class SoundTarget extends AnimationNode {
	private String name;
	private Boolean builtIn;
	private String embed;
	private String link;

	public SoundTarget(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	public SoundTarget() {
		super(PmlElementNames.SND_TGT);
	}

	@Override
	protected final void storeChild(XPOIStubObject child) {
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
		if (fullName.equals("builtIn")) {
			// Only "1" or "true" gives true, and any other text gives false. The value is written
			// back as "true" or "false", so "1" comes out as "true".
			builtIn = a_value.equals("1") || a_value.equals("true");
		} else if (fullName.equals("embed")) {
			embed = a_value;
		} else if (fullName.equals("name")) {
			name = a_value;
		} else if (fullName.equals("link")) {
			link = a_value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// embed and link are read under their plain names but reported with an r: prefix.
		// Attributes that were never set are left out.
		Hashtable<String, String> attrs = new Hashtable<String, String>();
		if (builtIn != null)
			attrs.put("builtIn", builtIn.toString());
		if (embed != null)
			attrs.put("r:embed", embed);
		if (name != null)
			attrs.put("name", name);
		if (link != null)
			attrs.put("r:link", link);
		return attrs;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}
}
