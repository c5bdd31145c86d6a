package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the ph (placeholder) element
 *
 */
public class Ph extends XSLFFullRoundtripContainer {

	/**
	 * hasCustomPrompt
	 * (Whether text field has custom prompt)
	 * 
	 * This attribute specifies if this object has/uses custom/user defined prompt text 
	 */
	private String hasCustomPrompt;

	/**
	 * idx
	 * (Placeholder index)
	 * 
	 * This attribute specifies index of the corresponding placeholder object
	 */
	private String idx;
	
	/**
	 * orient
	 * (Placeholder orientation)
	 * 
	 * This attribute specifies the preferred orientation of the placeholder
	 */
	private String orient;

	/**
	 * sz
	 * (Placeholder size)
	 * 
	 * This attribute specifies the particular size of the parent placeholder object
	 */
	private String sz;
	
	/**
	 * type
	 * (Placeholder type)
	 * 
	 * This attribute specifies an enumerated type representing the possible
	 * variations of placeholders for presentation elements.
	 */
	private String type;
	
	/** Child elements */
	private ExtLst extLst;
	
	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public Ph(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Creates an empty class
	 */
	public Ph() {
		super(PmlElementNames.PH);
	}
	
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		if (obj instanceof ExtLst) {
			this.extLst = (ExtLst) obj;
		}
	}

	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		// Separate ifs rather than else-if; the names are distinct, so at most one branch runs.
		// The namespace is not used.
		if (name.equals("hasCustomPrompt")) {
			this.hasCustomPrompt = value;
		}
		if (name.equals("idx")) {
			this.idx = value;
		}
		if (name.equals("orient")) {
			this.orient = value;
		}
		if (name.equals("sz")) {
			this.sz = value;
		}
		if (name.equals("type")) {
			this.type = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Only set attributes are put, since Hashtable rejects null values.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (hasCustomPrompt != null)
			ht.put("hasCustomPrompt", hasCustomPrompt);
		if (idx != null)
			ht.put("idx", idx);
		if (orient != null)
			ht.put("orient", orient);
		if (sz != null)
			ht.put("sz", sz);
		if (type != null)
			ht.put("type", type);
		return ht;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Holds at most the extLst; the list is empty, not null, when none is set.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if (this.extLst != null)
			list.add(this.extLst);
		return list;
	}

	/**
	 * Raw attribute text, not parsed as a number; null when the attribute was absent.
	 */
	public final String getIdx() {
		return idx;
	}

	public final String getOrient() {
		return orient;
	}

	/**
	 * Returns the placeholder type, "body" when none is set
	 */
	public final String getType() {
		// The "body" default is applied only here. getAttributes still omits type when it is
		// unset, so the default is never written back.
		return (this.type != null) ? this.type : "body";
	}

	public final void setType(String type) {
		// Setting null reverts getType to the "body" default and drops the attribute from output.
		this.type = type;
	}
}
