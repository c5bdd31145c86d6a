/*
 * Keeps up to three child objects of one element (St, End and ExtLst) and writes them back. The
 * element has no attributes here: storeAttribute drops them all and getAttributes returns null.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class AudioCd extends XSLFFullRoundtripContainer
{
	private End end;
	private ExtLst extLst;
	private St st;

        @Override
	protected final void storeChild(XPOIStubObject obj)
	{
	    // Each type has one slot; a repeat replaces the earlier child, and other types are
	    // dropped.
	    if(obj instanceof End) { end = (End)obj; }
	    if(obj instanceof ExtLst) { extLst = (ExtLst)obj; }
	    if(obj instanceof St) { st = (St)obj; }
	}

        @Override
	protected final void storeAttribute(String name, String value, String ns) {}

	@Override
	public final Hashtable<String, String> getAttributes()
	{
	    return null;
	}

        @Override
	public final List<XPOIStubObject> getChildObjects()
	{
	    // Output order is fixed as st, end, extLst regardless of the order in which they were
	    // stored, and absent children are skipped.
	    List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	    if(st != null) ret.add(st);
	    if(end != null) ret.add(end);
	    if(extLst != null) ret.add(extLst);
	    return ret;
	}

	public AudioCd() { super(DrawingMlNames.audioCdName); }

	public AudioCd(org.xmlpull.v1.XmlPullParser parser) { super(parser); }
}
