/*
 * Keeps one element's attributes and child so they can be written back as read. The parser hands
 * each attribute to storeAttribute and each child object to storeChild. On output, getAttributes
 * and getChildObjects return the stored values. Six string attributes are kept verbatim and never
 * parsed, and only a Pos child is kept.
 */
package org.apache.poi.xslf.model.geom;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class AhPolar extends XSLFFullRoundtripContainer 
{
    private String gdRefAng;
    private String gdRefR;
    private String maxAng;
    private String maxR;
    private String minAng;
    private String minR;
    private Pos pos;

    @Override
    protected final void storeChild(XPOIStubObject obj)
    {
	// Any child that is not a Pos is dropped, and a second Pos replaces the first.
	if(obj instanceof Pos) { pos = (Pos)obj; }
    }

    @Override
    protected final void storeAttribute(String name, String value, String ns)
    {
	// The namespace argument is ignored, so attributes match on local name alone, and any name
	// outside these six is dropped.
	if(name.equals("gdRefAng")) gdRefAng = value;
	if(name.equals("gdRefR")) gdRefR = value;
	if(name.equals("maxAng")) maxAng = value;
	if(name.equals("maxR")) maxR = value;
	if(name.equals("minAng")) minAng = value;
	if(name.equals("minR")) minR = value;
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
	// Only attributes that were set appear, so an absent attribute stays absent on output instead
	// of becoming an empty value.
	Hashtable<String, String> ret = new Hashtable<String, String>();
	if(gdRefAng != null) ret.put("gdRefAng", gdRefAng);
	if(gdRefR != null) ret.put("gdRefR", gdRefR);
	if(maxAng != null) ret.put("maxAng", maxAng);
	if(maxR != null) ret.put("maxR", maxR);
	if(minAng != null) ret.put("minAng", minAng);
	if(minR != null) ret.put("minR", minR);
	return ret;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
	List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	// Returns an empty list, not null, when no Pos was read.
	if(pos != null) ret.add(pos);
	return ret;
    }


    /**
     * This constructor passes a null parser.
     */
    protected AhPolar() { super((org.xmlpull.v1.XmlPullParser)null); }

    public AhPolar(org.xmlpull.v1.XmlPullParser xpp) { super(xpp); }
}
