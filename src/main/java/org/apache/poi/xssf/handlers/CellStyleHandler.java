package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.CellStyleName;
import org.apache.poi.xssf.usermodel.CellStyleNameRegistry;
import org.xmlpull.v1.XmlPullParser;

/**
 * This handler is used for the cellStyle tag inside cellStyles.
 */
public final class CellStyleHandler extends StubHandler
{
    /**
     * Holds the style registered most recently by this instance until finishObject
     * fills it.
     */
    private CellStyleName cellStyles;

    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "cellStyle");

    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        XPOIStubObject createObject = super.createObject(xpp, parent);
        // The parent must be non-null.
        XPOIFullName parentName = parent.getElementName();
        // Only cellStyle elements directly inside cellStyles are registered; any other yields no
        // object.
        if (parentName != null && parentName.getLocalName().equals("cellStyles"))
        {
            CellStyleName cellStyle = new CellStyleName();
            CellStyleNameRegistry.getInstance().register(cellStyle);
            // Remembered so that finishObject can fill this style once its attributes are
            // complete.
            cellStyles = cellStyle;
            return createObject;
        }
        return null;
    }

    @Override
    public final void finishObject(XmlPullParser xpp, XPOIStubObject inStubObj, XPOIStubObject outStubObj)
    {
        // Reads the completed attributes into the style registered most recently.
        if (cellStyles != null)
        {
            cellStyles.readFromStub(outStubObj);
        }
    }
}
