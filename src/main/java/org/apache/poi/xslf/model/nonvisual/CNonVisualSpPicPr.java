/*
 * Keeps two string attributes and up to four single child objects of one element, all written back
 * as read. The element name comes from the caller's XPOIFullName or from the parser. getTxBox
 * reads txBox as an integer, and setTxBox stores the raw string.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class CNonVisualSpPicPr extends XSLFFullRoundtripContainer
{
	private StCxn stCxn;
	private EndCxn endCxn;
	private Locks spLocks;
	private String txBox;
	private ExtLst extLst;
	private String preferRelativeResize;

	@Override
	protected final void storeChild(XPOIStubObject obj)
	{
	    // The else-if chain stops at the first matching type, so an object that is an instance of
	    // more than one of these types lands only in the earliest slot. A repeat of one type
	    // replaces the earlier child.
	    if(obj instanceof ExtLst) { extLst = (ExtLst)obj; }
	    else if(obj instanceof Locks) { spLocks = (Locks)obj; }
	    else if(obj instanceof EndCxn) { endCxn = (EndCxn)obj; }
	    else if(obj instanceof StCxn) { stCxn = (StCxn)obj; }
	}

        @Override
	protected final void storeAttribute(String name, String value, String ns)
	{
	    if(name.equals("txBox")) txBox = value;
	    if(name.equals("preferRelativeResize")) preferRelativeResize = value;
	}

        @Override
	public final Hashtable<String, String> getAttributes()
	{
	    Hashtable<String, String> ret = new Hashtable<String, String>();
	    if(txBox != null) ret.put("txBox", txBox);
	    if(preferRelativeResize != null) ret.put("preferRelativeResize", preferRelativeResize);
	    return ret;
	}

        @Override
	public final List<XPOIStubObject> getChildObjects()
	{
	    // Output order is spLocks, stCxn, endCxn, extLst, which differs from the order of checks
	    // in storeChild.
	    List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	    if(spLocks != null) ret.add(spLocks);
	    if(stCxn != null) ret.add(stCxn);
	    if(endCxn != null) ret.add(endCxn);
	    if(extLst != null) ret.add(extLst);
	    return ret;
	}


	public CNonVisualSpPicPr(XPOIFullName name) { super(name); }

	public CNonVisualSpPicPr(org.xmlpull.v1.XmlPullParser parser) { super(parser); }


	public final int getTxBox()
	{
	    // An absent value gives 0 and "1" gives 1. A value that is not a decimal integer, such as
	    // "true", makes Integer.parseInt throw NumberFormatException.
	    return txBox != null ? Integer.parseInt(txBox) : 0;
	}


	public final void setTxBox(String value)
	{
	    txBox = value;
	}
}
