package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the hlinkClick element
 * 
 */
public class HlinkClick extends XSLFFullRoundtripContainer {

	/**
	 * action
	 * (Action to Perform on Mouse Click)
	 * 
	 * This attribute specifies the action that should occur when this
	 * hyperlink is clicked, when the target is located in the presentation.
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
	 * target for this shape. It is written as r:id.
	 */
	private String id;

	/**
	 * invalidUrl
	 * (Invalid URL)
	 * 
	 * This attribute specifies that the hyperlink provided
	 * in the r:id attribute is no longer relevant.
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
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public HlinkClick(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Creates an empty class
	 */
	public HlinkClick() {
		super(DrawingMlNames.hlinkClickName);
	}

	/**
	 * Only the last snd and the last extLst are kept, since a repeat replaces the earlier one.
	 * Other child types are not stored by this class.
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
	 * Matches on the name alone and never reads namespace, so the relationship id arrives as id.
	 * Names not listed here are dropped.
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
		// Hashtable refuses null values, hence every attribute is added only when it was set.
		// Iteration order of a Hashtable is not the parse order.
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (action != null)
			ht.put("action", this.action);
		if (endSnd != null)
			ht.put("endSnd", this.endSnd);
		if (highlightClick != null)
			ht.put("highlightClick", this.highlightClick);
		if (history != null)
			ht.put("history", this.history);
		// Read under the name id but written back with the r: prefix, so a round trip restores the
		// relationship attribute.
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
		// Children are emitted as snd then extLst, whatever order they were parsed in. A new list
		// is built on each call and is empty, not null, when neither child is set.
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
		if (this.snd != null)
			list.add(this.snd);
		if (this.extLst != null)
			list.add(this.extLst);
		return list;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String r_Id) {
		this.id = r_Id;
	}
	
	public final void setInvalidUrl(String invalidUrl) {
		this.invalidUrl = invalidUrl;
	}

}
