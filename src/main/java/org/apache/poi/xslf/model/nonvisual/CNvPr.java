/*
 * Keeps an element's id, name, descr and hidden attributes plus optional HlinkClick, HlinkHover
 * and ExtLst children. The id is stored as a string and parsed on read. Both getId and setId pass
 * the number to Presentation.updateShapeIdMax, so that shared static state hears of every id read
 * or set through these methods. isHidden interprets the raw hidden text, which setHidden stores
 * unchecked.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.Presentation;

public class CNvPr extends XSLFFullRoundtripContainer
{
	private HlinkClick hlinkClick;
	private HlinkHover hlinkHover;
	private String id;
	private String name;
	private String descr;
	private String hidden;
	private ExtLst extLst;


	@Override
	protected final void storeChild(XPOIStubObject obj)
	{
	    // Independent checks: each type keeps one slot, replaced by a later child of the same
	    // type, and other types are dropped.
	    if(obj instanceof ExtLst) { extLst = (ExtLst)obj; }
	    if(obj instanceof HlinkClick) { hlinkClick = (HlinkClick)obj; }
	    if(obj instanceof HlinkHover) { hlinkHover = (HlinkHover)obj; }
	}

	@Override
	protected final void storeAttribute(String aname, String value, String ns)
	{
	    // The parameter is named aname so it does not hide the name field assigned below.
	    if(aname.equals("descr")) descr = value;
	    else if(aname.equals("hidden")) hidden = value;
	    else if(aname.equals("id")) id = value;
	    else if(aname.equals("name")) name = value;
	}

	@Override
	public final Hashtable<String, String> getAttributes()
	{
	    Hashtable<String, String> ret = new Hashtable<String, String>();
	    if(descr != null) ret.put("descr", descr);
	    if(hidden != null) ret.put("hidden", hidden);
	    if(id != null) ret.put("id", id);
	    if(name != null) ret.put("name", name);
	    return ret;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects()
	{
	    // Fixed output order: hlinkClick, hlinkHover, extLst.
	    List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	    if(hlinkClick != null) ret.add(hlinkClick);
	    if(hlinkHover != null) ret.add(hlinkHover);
	    if(extLst != null) ret.add(extLst);
	    return ret;
	}


	public CNvPr() { super(PmlElementNames.CNV_PR); }

	public CNvPr(org.xmlpull.v1.XmlPullParser parser) { super(parser); }


	public final int getId()
	{
	    // An absent id reads as 0, and that 0 is still passed to updateShapeIdMax. Non-numeric
	    // text throws NumberFormatException before that call.
	    int ret = (id != null) ? Integer.parseInt(id) : 0;
	    Presentation.updateShapeIdMax(ret);
	    return ret;
	}


	public final void setId(int value)
	{
	    // The id is recorded as in use before it is stored.
	    Presentation.updateShapeIdMax(value);
	    // Stored as decimal text, so 42 becomes "42".
	    id = String.valueOf(value);
	}

	public final void setName(String value)
	{
	    name = value;
	}


	public final boolean isHidden()
	{
	    // Only "1" and "true" count as hidden. Null, "0", "false" and differently cased text such
	    // as "TRUE" all give false.
	    return hidden != null && (hidden.equals("1") || hidden.equals("true"));
	}


	public final void setHidden(String hidden)
	{
		// Stored exactly as given, so isHidden decides later how the text is read.
		this.hidden = hidden;
	}
}
