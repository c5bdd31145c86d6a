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
 * Represents the hlinkHover element
 * 
 */
public class HlinkHover extends XSLFFullRoundtripContainer {

	/**
	 * action
	 * (Action to Perform on Mouse Over)
	 * 
	 * This attribute specifies the action that should occur when this
	 * hyperlink has the mouse hovering over it, when the target is
	 * located in the presentation.
	 */
	private String action;

	/**
	 * endSnd
	 * (End Sound)
	 * 
	 * This attribute specifies whether currently playing sounds are
	 * stopped when this hyperlink is used.
	 */
	private String endSnd;
	
	/**
	 * highlightClick
	 * (Highlight Click)
	 * 
	 * This attribute specifies whether the object is highlighted
	 * when it is clicked.
	 */
	private String highlightClick;
	
	/**
	 * history
	 * (Add Hyperlink to Page History)
	 * 
	 * This attribute specifies whether the target of this hyperlink
	 * is added to the list of viewed hyperlinks.
	 */
	private String history;

	/**
	 * id
	 * (Relationship Id to External Hyperlink Target)
	 * 
	 * This attribute specifies the relationship to the hyperlink
	 * target for this shape.
	 */
	private String id;

	/**
	 * invalidUrl
	 * (Invalid URL)
	 * 
	 * This attribute specifies that the hyperlink provided
	 * in the id attribute is no longer relevant.
	 */
	private String invalidUrl;
	
	/**
	 * tgtFrame
	 * (Target To Use When Navigating The Hyperlink)
	 * 
	 * This attribute specifies that the external resource
	 * should show in a particular target.
	 */
	private String tgtFrame;
	
	/**
	 * tooltip
	 * (Tooltip)
	 * 
	 * This attribute specifies the tool tip text to use for the hyperlink.
	 */
	private String tooltip;
	
	/** Child elements */
	private Snd snd;
	private ExtLst extLst;

	/**
	 * Creates an empty class
	 */
	public HlinkHover() {
		super(PmlElementNames.HLINK_HOVER);
	}
	
	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public HlinkHover(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * A later ExtLst or Snd replaces an earlier one; any other child type is not kept here.
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		if (obj instanceof ExtLst) {
			this.extLst = (ExtLst) obj;
		}
		if (obj instanceof Snd) {
			this.snd = (Snd) obj;
		}
	}

	/**
	 * Only the name is compared; namespace is ignored and values are stored verbatim without
	 * checking booleans. Unknown names are dropped.
	 */
	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		if (name.equals("action")) {
			this.action = value;
		} else if (name.equals("endSnd")) {
			this.endSnd = value;
		} else if (name.equals("highlightClick")) {
			this.highlightClick = value;
		} else if (name.equals("history")) {
			this.history = value;
		} else if (name.equals("id")) {
			this.id = value;
		} else if (name.equals("invalidUrl")) {
			this.invalidUrl = value;
		} else if (name.equals("tgtFrame")) {
			this.tgtFrame = value;
		} else if (name.equals("tooltip")) {
			this.tooltip = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Null values would make Hashtable.put throw, so only set attributes are added, in no
		// defined order.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (action != null)
			ht.put("action", this.action);
		if (endSnd != null)
			ht.put("endSnd", this.endSnd);
		if (highlightClick != null)
			ht.put("highlightClick", this.highlightClick);
		if (history != null)
			ht.put("history", this.history);
		// Written back as r:id, like the matching attribute in HlinkClick.
		if (id != null)
			ht.put("r:id", this.id);
		if (invalidUrl != null)
			ht.put("invalidUrl", this.invalidUrl);
		if (tgtFrame != null)
			ht.put("tgtFrame", this.tgtFrame);
		if (tooltip != null)
			ht.put("tooltip", this.tooltip);
		return ht;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Order is fixed as snd then extLst; the result is a fresh list, empty rather than null
		// when nothing is set.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if (this.snd != null)
			list.add(this.snd);
		if (this.extLst != null)
			list.add(this.extLst);
		return list;
	}
}
