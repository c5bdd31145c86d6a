/*
 * Keeps up to six child lists of one element and writes them back, while the element itself
 * carries no attributes here. storeAttribute drops every attribute and getAttributes returns null.
 * getChildObjects writes the children in a fixed order (avLst, gdLst, ahLst, cxnLst, rect,
 * pathLst), whatever order they were read in. getGdLst and getPathLst expose two of the stored
 * children.
 */
package org.apache.poi.xslf.model.geom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class CustGeom extends XSLFFullRoundtripContainer
{
	/**
	 * Returns the constant "custom" on every call.
	 */
	public static String getCustomName()
	{
		return "custom";
	}

	/**
	 * Returns null rather than a collection on every call.
	 */
	public static Vector<String> getGuideNames()
	{
		return null;
	}


	private AhLst ahLst;
	private AvLst avLst;
	private CxnLst cxnLst;
	private GdLst gdLst;
	private PathLst pathLst;
	private Rect rect;

        @Override
	protected final void storeChild(XPOIStubObject obj)
	{
	    // Each type keeps one slot, so a repeated child of the same type replaces the earlier one,
	    // and unmatched children are dropped.
	    if(obj instanceof AhLst) { ahLst = (AhLst)obj; }
	    if(obj instanceof AvLst) { avLst = (AvLst)obj; }
	    if(obj instanceof CxnLst) { cxnLst = (CxnLst)obj; }
	    if(obj instanceof GdLst) { gdLst = (GdLst)obj; }
	    if(obj instanceof PathLst) { pathLst = (PathLst)obj; }
	    if(obj instanceof Rect) { rect = (Rect)obj; }
	}

        @Override
	protected final void storeAttribute(String name, String value, String ns)
	{
	}

	@Override
	public final Hashtable<String, String> getAttributes()
	{
	    return null;
	}

        @Override
	public final List<XPOIStubObject> getChildObjects()
	{
	    // Absent children are skipped, so a geometry holding only gdLst and pathLst yields the
	    // two-element list [gdLst, pathLst].
	    List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	    if(avLst != null) ret.add(avLst);
	    if(gdLst != null) ret.add(gdLst);
	    if(ahLst != null) ret.add(ahLst);
	    if(cxnLst != null) ret.add(cxnLst);
	    if(rect != null) ret.add(rect);
	    if(pathLst != null) ret.add(pathLst);
	    return ret;
	}


        public CustGeom()
	{
	    super(DrawingMlNames.custGeomName);
	}

	public CustGeom(org.xmlpull.v1.XmlPullParser parser)
	{
	    super(parser);
	}


	/**
	 * Null until a GdLst child has been stored.
	 */
	public final GdLst getGdLst()
	{
	    return gdLst;
	}


	public final PathLst getPathLst()
	{
	    return pathLst;
	}
}
