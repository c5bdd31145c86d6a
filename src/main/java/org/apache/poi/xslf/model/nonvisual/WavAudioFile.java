/*
 * Keeps the builtIn, embed and name attributes of a WAV audio element as plain strings and writes
 * each back only when it is set. It holds no children, and setName can supply the name without
 * parsing.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class WavAudioFile extends XSLFFullRoundtripContainer {

	private String builtIn;
	private String embed;
	private String name;

	public WavAudioFile() {
		super(DrawingMlNames.wavAudioFileName);
	}

	public WavAudioFile(XmlPullParser par) {
		super(par);
	}

	@Override
	protected final void storeChild(XPOIStubObject xPOIStubObject) {

	}

	/**
	 * Names are matched exactly and others are ignored; a repeated name overwrites the earlier
	 * value. The parameter called name shadows the field, hence this.name for the store.
	 */
	@Override
	protected final void storeAttribute(String name, String value, String namespace) {
		if (name.equals("builtIn")) {
			this.builtIn = value;
		}
		else if (name.equals("embed")) {
			this.embed = value;
		}
		else if (name.equals("name")) {
			this.name = value;
		}
	}

	/**
	 * Keys are written as builtIn, r:embed and name, though embed is read from the unprefixed
	 * "embed" attribute. Name is taken from parsing or from setName.
	 */
	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (this.builtIn != null) {
			attributes.put("builtIn", this.builtIn);
		}
		if (this.embed != null) {
			attributes.put("r:embed", this.embed);
		}
		if (this.name != null) {
			attributes.put("name", this.name);
		}
		return attributes;
	}

	/**
	 * Returns null, not an empty list, since no child is ever stored.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

	/**
	 * Overrides a parsed name; passing null drops name from the attribute table.
	 */
	public final void setName(String n) {
		this.name = n;
	}

}
