package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the non-visual properties container of a shape or picture
 * (cNvPr, cNvSpPr and nvPr children)
 * 
 */
public class NonVisualPropSpPic extends XSLFFullRoundtripContainer {

	// Child elements
	private CNvPr cNvPr;
	private CNonVisualSpPicPr cNvSpPr;
	private NvPr nvPr;

	/**
	 * Creates an empty class with the given element name
	 * 
	 * @param fullName
	 */
	public NonVisualPropSpPic(final XPOIFullName fullName) {
		// The element name is supplied by the caller, so the same class serves whichever
		// non-visual container name is passed.
		super(fullName);
	}

	public NonVisualPropSpPic(final XmlPullParser parser) {
		super(parser);
	}

	/**
	 * One field per child type; a repeat replaces the earlier one, and unrecognised types are not
	 * kept.
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		if (obj instanceof CNvPr) {
			this.cNvPr = (CNvPr) obj;
		}
		if (obj instanceof CNonVisualSpPicPr) {
			this.cNvSpPr = (CNonVisualSpPicPr) obj;
		}
		if (obj instanceof NvPr) {
			this.nvPr = (NvPr) obj;
		}
	}

	/**
	 * This container has no attributes of its own; every attribute offered is ignored.
	 */
	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Returns null rather than an empty table, consistent with storing no attributes.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Written as cNvPr, cNvSpPr, nvPr regardless of parse order. Missing children are skipped,
		// and the list is never null.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if (this.cNvPr != null)
			list.add(this.cNvPr);
		if (this.cNvSpPr != null)
			list.add(this.cNvSpPr);
		if (this.nvPr != null)
			list.add(this.nvPr);
		return list;
	}

	public final CNvPr getCNvPr() {
		return this.cNvPr;
	}

	public final CNonVisualSpPicPr getCNvSpPr() {
		return this.cNvSpPr;
	}

	/**
	 * Sets the cNvSpPr child
	 * 
	 * @param e
	 */
	public final void setCNvSpPr(CNonVisualSpPicPr e) {
		this.cNvSpPr = e;
	}

	public final NvPr getNvPr() {
		return this.nvPr;
	}

	public final void setNvPr(NvPr nvPr1) {
		this.nvPr = nvPr1;
	}

	/**
	 * Sets a new ID to the current shape
	 * 
	 * @param id
	 */
	public final void setId(int id) {
		// Creates cNvPr on demand so the setters also work on a container built empty or parsed
		// without one.
		if (this.cNvPr == null)
			this.cNvPr = new CNvPr();
		this.cNvPr.setId(id);
	}

	/**
	 * Sets a new name to the current shape
	 * 
	 * @param name
	 *            the new name
	 */
	public final void setName(String name) {
		if (this.cNvPr == null)
			this.cNvPr = new CNvPr();
		this.cNvPr.setName(name);
	}

	/**
	 * Determines if the current shape is visible
	 * 
	 * @param isHidden
	 */
	public final void setHidden(boolean isHidden) {
		if (this.cNvPr == null)
			this.cNvPr = new CNvPr();
		// Stored as the string "true" or "false" produced by Boolean.toString.
		this.cNvPr.setHidden(Boolean.toString(isHidden));
	}

	/**
	 * Creates the cNvSpPr child if missing and sets its flag to "1";
	 * the argument is not used
	 * 
	 * @param isPicLocked
	 */
	public final void setPicLocked(boolean isPicLocked) {
		if (this.cNvSpPr == null)
			this.cNvSpPr = new CNonVisualSpPicPr(PmlElementNames.CNV_SP_PR);
		this.cNvSpPr.setTxBox(new StringBuilder(11).append(1).toString());
	}
}
