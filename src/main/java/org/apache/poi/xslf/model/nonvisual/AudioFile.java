/*
 * Keeps an element's link attribute and optional ExtLst child and writes both back; the link can
 * also be set with setLink.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class AudioFile extends XSLFFullRoundtripContainer
{
	private ExtLst extLst;
	private String link;

        @Override
	protected final void storeChild(XPOIStubObject obj)
	{
	    if(obj instanceof ExtLst) { extLst = (ExtLst)obj; }
	}

        @Override
	protected final void storeAttribute(String name, String value, String ns)
	{
	    // Matched on local name only, with the namespace argument ignored.
	    if(name.equals("link")) link = value;
	}

        @Override
	public final Hashtable<String, String> getAttributes()
	{
	    Hashtable<String, String> ret = new Hashtable<String, String>();
	    // The value read under the local name "link" is written back under the prefixed name
	    // "r:link", so the prefix is added on output rather than carried from input.
	    if(link != null) ret.put("r:link", link);
	    return ret;
	}

        @Override
	public final List<XPOIStubObject> getChildObjects()
	{
	    List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	    // Returns an empty list when no ExtLst was read.
	    if(extLst != null) ret.add(extLst);
	    return ret;
	}


	public AudioFile() { super(DrawingMlNames.audioFileName); }

	public AudioFile(org.xmlpull.v1.XmlPullParser parser) { super(parser); }

	public final void setLink(String value) { link = value; }
}
