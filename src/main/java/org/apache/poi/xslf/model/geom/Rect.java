/*
 * Holds the four attributes l, t, r and b as raw strings and writes them back unchanged; the
 * element keeps no children.
 */
package org.apache.poi.xslf.model.geom;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class Rect extends XSLFFullRoundtripContainer
{
	private String l;
	private String t;
	private String r;
	private String b;

        @Override
	protected final void storeChild(XPOIStubObject obj) {}

        @Override
	protected final void storeAttribute(String name, String value, String ns)
	{
	    if(name.equals("l")) l = value;
	    if(name.equals("t")) t = value;
	    if(name.equals("r")) r = value;
	    if(name.equals("b")) b = value;
	}

	@Override
	public final Hashtable<String, String> getAttributes()
	{
	    // Only attributes that were set are emitted, so a Rect read with just l and r yields a
	    // two-entry table.
	    Hashtable<String, String> ret = new Hashtable<String, String>();
	    if(l != null) ret.put("l", l);
	    if(t != null) ret.put("t", t);
	    if(r != null) ret.put("r", r);
	    if(b != null) ret.put("b", b);
	    return ret;
	}

        @Override
	public final List<XPOIStubObject> getChildObjects() { return null; }

	public Rect(org.xmlpull.v1.XmlPullParser parser) { super(parser); }

	public Rect() { super(DrawingMlNames.rectName); }
}
