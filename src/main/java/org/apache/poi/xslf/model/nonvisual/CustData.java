/*
 * Keeps the single id attribute of its element and writes it back. It has no children: storeChild
 * drops them and getChildObjects returns null.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

public class CustData extends XSLFFullRoundtripContainer
{
    private String id;

    @Override
    protected final void storeChild(XPOIStubObject obj) {}

    @Override
    protected final void storeAttribute(String name, String value, String ns)
    {
	// Other attribute names are dropped, and the namespace is ignored.
	if(name.equals("id")) id = value;
    }

    @Override
    public final Hashtable<String, String> getAttributes()
    {
	Hashtable<String, String> ret = new Hashtable<String, String>();
	// Returns an empty table when no id was read.
	if(id != null) ret.put("id", id);
	return ret;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() { return null; }


    public CustData() { super(PmlElementNames.CUST_DATA); }

    public CustData(org.xmlpull.v1.XmlPullParser parser) { super(parser); }
}
