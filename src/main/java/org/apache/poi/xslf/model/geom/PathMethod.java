/*
 * Represents one path command whose kind comes from the element name; getCommand maps that name to
 * a verb such as "lineTo" or "arcTo". The attributes hR, wR, stAng and swAng are kept as strings
 * and parsed to float only when read. Pt children are appended in order to a list. Attributes and
 * points are written back through getAttributes and getChildObjects.
 */
package org.apache.poi.xslf.model.geom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class PathMethod extends XSLFFullRoundtripContainer
{
	private String hR;
	private String stAng;
	private String swAng;
	private String wR;
	private ArrayList<Pt> points;

        @Override
	protected final void storeChild(XPOIStubObject obj)
	{
	    if(obj instanceof Pt) points.add((Pt)obj);
	}

        @Override
	protected final void storeAttribute(String name, String value, String ns)
	{
	    // The first matching name wins, the namespace is ignored and unknown names are dropped.
	    if(name.equals("hR")) hR = value;
	    else if(name.equals("wR")) wR = value;
	    else if(name.equals("stAng")) stAng = value;
	    else if(name.equals("swAng")) swAng = value;
	}

	@Override
	public final Hashtable<String , String> getAttributes()
	{
	    Hashtable<String, String> ret = new Hashtable<String, String>();
	    if(hR != null) ret.put("hR", hR);
	    if(wR != null) ret.put("wR", wR);
	    if(stAng != null) ret.put("stAng", stAng);
	    if(swAng != null) ret.put("swAng", swAng);
	    return ret;
	}

        @Override
	public final List<XPOIStubObject> getChildObjects()
	{
	    List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	    ret.addAll(points);
	    return ret;
	}


	public PathMethod(org.xmlpull.v1.XmlPullParser parser)
	{
	    super(parser);
	    points = new ArrayList<Pt>();
	}


	public final String getCommand()
	{
		// getElementName is compared against each known name in turn, and an element that matches
		// none yields the empty string.
		return DrawingMlNames.closeName.equals(getElementName()) ? "close" :
			DrawingMlNames.cubicBezToName.equals(getElementName()) ? "cubicTo" :
			DrawingMlNames.lnToName.equals(getElementName()) ? "lineTo" :
			DrawingMlNames.moveToName.equals(getElementName()) ? "moveTo" :
			DrawingMlNames.quadBezToName.equals(getElementName()) ? "quadTo" :
			DrawingMlNames.arcToName.equals(getElementName()) ? "arcTo" :
			"";
	}


	public final float getHR()
	{
	    // An absent attribute reads as 0. Text such as "5400000" parses to 5400000.0f, while text
	    // that is not a number makes Float.parseFloat throw NumberFormatException.
	    return hR != null ? Float.parseFloat(hR) : 0;
	}


	public final float getStAng()
	{
	    // Same rule as getHR: an absent attribute gives 0 and non-numeric text throws.
	    return stAng != null ? Float.parseFloat(stAng) : 0;
	}


	public final float getSwAng()
	{
	    return swAng != null ? Float.parseFloat(swAng) : 0;
	}


	public final float getWR()
	{
	    return wR != null ? Float.parseFloat(wR) : 0;
	}


	/**
	 * Returns the live list rather than a copy.
	 */
	public final ArrayList<Pt> getPoints()
	{
	    return points;
	}

	@Override
	protected final void clearStore()
	{
	    // A new list is assigned, so a list already handed out by getPoints is not emptied.
	    points = new ArrayList<Pt>();
	}
}
