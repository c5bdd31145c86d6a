package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents the snd element
 * 
 */
public class Snd extends XSLFFullRoundtripContainer {

	/**
	 * builtIn
	 * (Built In Sound)
	 * 
	 * This attribute specifies whether this sound is a built in sound
	 * which resides on the applications user interface 
	 */
	private String builtIn;
	
	/**
	 * embed
	 * (Embedded Audio File Relationship ID)
	 * 
	 * This attribute specifies the relationship to the embedded
	 * sound file. It is written as r:embed.
	 */
	private String embed;
	
	/**
	 * name
	 * (Sound Name)
	 * 
	 * This attribute specifies the name of the sound.
	 */
	private String name;
	
	/**
	 * Create feature-loaded class
	 * 
	 * @param parser
	 */
	public Snd(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Creates an empty class
	 */
	public Snd() {
		super(PmlElementNames.SND);
	}

	/**
	 * This element takes no children; anything offered is discarded.
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
	}

	@Override
	protected final void storeAttribute(final String name,
			final String value, String namespace) {
		// Values are kept as raw strings, so builtIn is not checked as a boolean. Unknown names
		// are ignored.
		if (name.equals("builtIn")) {
			this.builtIn = value;
		} else if (name.equals("embed")) {
			this.embed = value;
		} else if (name.equals("name")) {
			this.name = value;
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		if (builtIn != null)
			ht.put("builtIn", this.builtIn);
		// Read as embed, written back with the r: prefix.
		if (embed != null)
			ht.put("r:embed", this.embed);
		if (name != null)
			ht.put("name", this.name);
		return ht;
	}

	/**
	 * Returns null rather than an empty list because no children are ever stored.
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		return null;
	}

	/**
	 * Overrides a setter declared by the superclass. Passing null removes the name attribute from
	 * output.
	 */
	public final void setName(String name) {
		this.name = name;
	}

}
