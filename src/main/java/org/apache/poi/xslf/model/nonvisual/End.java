/*
 * Keeps the time and track attributes of its element verbatim and writes them back. It has no
 * children: storeChild drops them and getChildObjects returns null.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class End extends XSLFFullRoundtripContainer
{
    private String time;
    private String track;

    @Override
    protected final void storeChild(XPOIStubObject obj) {}

    @Override
    protected final void storeAttribute(String name, String value, String ns)
    {
	// The namespace is ignored, other names are dropped, and a repeated name overwrites the
	// earlier value.
	if(name.equals("time")) time = value;
	else if(name.equals("track")) track = value;
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
	Hashtable<String, String> ret = new Hashtable<String, String>();
	// Only attributes that were read appear, so an End read with only time yields a one-entry
	// table.
	if(time != null) ret.put("time", time);
	if(track != null) ret.put("track", track);
	return ret;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() { return null; }


    public End() { super(PmlElementNames.END); }

    public End(org.xmlpull.v1.XmlPullParser parser) { super(parser); }
}
