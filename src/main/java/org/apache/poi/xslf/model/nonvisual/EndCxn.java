package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the endCxn element
 *
 */
public class EndCxn extends XSLFFullRoundtripContainer {

	/**
	 * idx
	 * (Index)
	 * 
	 * This attribute specifies the particular point on the connection
	 * shape to connect to.
	 */
	private Integer idx;

	/**
	 * id
	 * (Shape ID)
	 * 
	 * This attribute defines the id of the shape that this connection
	 * refers to.
	 */
	private Integer id;

	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public EndCxn(XmlPullParser parser) {
		// Builds the element from the parser's current position; the superclass drives the parse
		// and calls storeAttribute and addChild.
		super(parser);
	}

	/**
	 * Creates an empty class
	 */
	public EndCxn() {
		super(PmlElementNames.END_CXN);
	}

	@Override
	protected final void storeChild(XPOIStubObject obj) {

	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric or out-of-int-range value,
	 * so a malformed id or idx stops the parse. Other names are ignored.
	 */
	@SuppressWarnings("boxing")
	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		if (name.equals("id")) {
			this.id = Integer.parseInt(value);
		} else if (name.equals("idx")) {
			this.idx = Integer.parseInt(value);
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		// Hashtable rejects null values, so an unset index or id is left out rather than written.
		if (idx != null)
			ht.put("idx", idx.toString());
		if (id != null)
			ht.put("id", id.toString());
		return ht;
	}

	/**
	 * Returns null, not an empty list; addChild discards everything, so this element never has
	 * children.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

}
