package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class CustDataLst extends XSLFFullRoundtripContainer
{
    private CustData custData;
    private Tags tags;

    
    @Override
    protected final void storeChild(XPOIStubObject obj)
    {
	// Only one CustData and one Tags are kept. A repeated one replaces the earlier one.
	if(obj instanceof CustData) { custData = (CustData)obj; }
	if(obj instanceof Tags) { tags = (Tags)obj; }
    }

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
	if(custData != null) ret.add(custData);
	if(tags != null) ret.add(tags);
	return ret;
    }


    public CustDataLst() { super(PmlElementNames.CUST_DATA_LST); }

    public CustDataLst(org.xmlpull.v1.XmlPullParser parser) { super(parser); }
}
