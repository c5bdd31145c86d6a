/*
 * Builds an XPOIHyperLink for each hyperlink element and looks up its target through the
 * workbook's root part. The lookup uses the id of the sheet that is the hyperlink's grandparent
 * stub and then the hyperlink's own id. Each hyperlink whose lookup succeeds is recorded in the
 * shared HyperlinkRegistry.
 */
package org.apache.poi.xssf.handlers;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.HyperlinkRegistry;
import org.apache.poi.xssf.usermodel.WorkbookDocument;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class HyperlinkHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = new XPOIFullName("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "hyperlink");
    private final WorkbookDocument workbook;

    public HyperlinkHandler(WorkbookDocument workbook)
    {
        this.workbook = workbook;
    }
    
    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        // Stays null when the grandparent is missing or is not an XPOISheet, and the hyperlink is
        // then built with no sheet.
        XPOISheet sheet = null;
        if (parent != null && parent.getParent() != null && parent.getParent() instanceof XPOISheet)
        {
            sheet = (XPOISheet)parent.getParent();
        }
        
        final XPOIHyperLink hyperLink = new XPOIHyperLink(xpp, sheet);
        try
        {
            // If this chain throws, for instance because the grandparent is not a sheet, the
            // Throwable is only logged. The hyperlink is still returned, but without a link and
            // without being added to the registry.
            hyperLink.setLink(workbook.getRootPart()
                .getPartById(((XPOISheet)parent.getParent()).getSheetId().getId())
                .getTargetById(hyperLink.getId()));
            HyperlinkRegistry.getInstance().addHyperlink(hyperLink);
        }
        catch (Throwable e)
        {
            Logger2.error(e);
        }
        return hyperLink;
    }
}
