package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class CustDataLst extends XSLFFullRoundtripContainer
{
    private List<CustData> custDataList;
    private Tags tags;

    
    @Override
    protected final void storeChild(XPOIStubObject obj)
    {
	// Every CustData is kept in order. Only one Tags is kept; a repeated one replaces the earlier one.
	if(obj instanceof CustData) {
	    if(custDataList == null) custDataList = new ArrayList<CustData>();
	    custDataList.add((CustData)obj);
	}
	if(obj instanceof Tags) { tags = (Tags)obj; }
    }

    /**
     * A clone starts a list of its own rather than adding to the original's.
     */
    @Override
    protected final void clearStore() { custDataList = null; }

    @Override
    protected final void storeAttribute(String name, String value, String ns) {}

    /**
     * Null because storeAttribute keeps nothing.
     */
    @Override
    public final Hashtable<String, String> getAttributes() { return null; }

    @Override
    public final List<XPOIStubObject> getChildObjects()
    {
	// Written as custData then tags.
	List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();
	if(custDataList != null) ret.addAll(custDataList);
	if(tags != null) ret.add(tags);
	return ret;
    }


    public CustDataLst() { super(PmlElementNames.CUST_DATA_LST); }

    public CustDataLst(org.xmlpull.v1.XmlPullParser parser) { super(parser); }
}
