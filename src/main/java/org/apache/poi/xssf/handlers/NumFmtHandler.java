package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.NumberFormats;
import org.xmlpull.v1.XmlPullParser;

/**
 * Registers custom number formats from numFmt elements inside numFmts.
 */
public final class NumFmtHandler
        extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "numFmt");

    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }

    /** {@inheritDoc} */
    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        XPOIStubObject createObject = super.createObject(xpp, parent);
        // numFmt elements under any other parent are ignored. The numFmts list has no handler of
        // its own, so its numFmt elements reach this one with the style sheet as their parent.
        if (parent != null && parent.getElementName() != null && (parent.getElementName().getLocalName().equals("numFmts")
                || parent.getElementName().getLocalName().equals("styleSheet")))
        {
            final String formatCode = createObject.getAttribute("formatCode");
            final String id = createObject.getAttribute("numFmtId");
            // Both attributes are required; a numFmt missing either is skipped.
            if (formatCode != null && id != null)
            {
            	int numFmtId = 0;
            	try
            	{
            		numFmtId = Integer.parseInt(id); 
            	}
            	catch(Exception e)
            	{
            		return null;
            	}
                // Keyed by id, so numFmtId="164" with formatCode="0.00%" registers 164 as "0.00%".
                NumberFormats.addFormat(numFmtId, formatCode);
            }
        }
        return null;
    }
}
