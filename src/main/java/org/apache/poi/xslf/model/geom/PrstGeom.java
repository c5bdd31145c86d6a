/*
 * Keeps an element's prst attribute and an optional AvLst child, and writes both back as read.
 * Besides the parser, prst can be set through the public field or through setPrst. getAvNames
 * reads the names held by the AvLst.
 */
package org.apache.poi.xslf.model.geom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class PrstGeom extends XSLFFullRoundtripContainer
{
	private AvLst avLst;
	public String prst;

        @Override
	protected final void storeChild(XPOIStubObject obj)
	{
	    // Other child types are dropped, and a second AvLst replaces the first.
	    if(obj instanceof AvLst) { avLst = (AvLst)obj; }
	}

        @Override
	protected final void storeAttribute(String name, String value, String ns)
	{
	    if(name.equals("prst")) prst = value;
	}

	@Override
	public final Hashtable<String, String> getAttributes()
	{
	    Hashtable<String, String> ret = new Hashtable<String, String>();
	    // When prst is null the returned table is empty.
	    if(prst != null) ret.put("prst", prst);
	    return ret;
	}

        @Override
	public final List<XPOIStubObject> getChildObjects()
	{
	    List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	    if(avLst != null) ret.add(avLst);
	    return ret;
	}


	public PrstGeom()
	{
	    super(DrawingMlNames.prstGeomName);
	}

	public PrstGeom(org.xmlpull.v1.XmlPullParser parser)
	{
	    super(parser);
	}


	public final Vector<String> getAvNames()
	{
	    // When no AvLst was read, a new empty Vector is returned, so this method never returns
	    // null.
	    return avLst != null ? avLst.getNames() : new Vector<String>();
	}


	public final void setPrst(String value)
	{
	    prst = value;
	}
}
