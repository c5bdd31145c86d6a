/*
 * For an externalBook element, looks up the part that sheetName names among the workbook root's
 * relationships. It then resolves the element's id against that part's relationships and registers
 * the absolute target with the workbook under the given index and sheet name. Any
 * RuntimeException, such as a missing part, is printed and swallowed, and createObject always
 * returns null.
 */
package org.apache.poi.xssf.handlers;


import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.WorkbookDocument;
import org.xmlpull.v1.XmlPullParser;

public final class ExternalBookHandler extends StubHandler
{
    private final static XPOIFullName externalBookName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "externalBook");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return externalBookName;
    }
    
    private final WorkbookDocument book;
    /**
     * Used both as the relationship id that finds the container part and as the name passed to
     * registerString.
     */
    private final String sheetName;
    private final int index;
    
    public ExternalBookHandler(WorkbookDocument book, String sheetName, int index)
    {
        this.book = book;
        this.sheetName = sheetName;
        this.index = index;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        try {
            final ContainerPart container = book.getRootPart().getRelationships().getPartById(sheetName);
            
            XPOIStubObject element = super.createObject(parser, owner);
            
            String relationId = element.getAttribute("id");
            
            // An element without id registers nothing.
            if (relationId != null) {
                String absoluteName = container.getRelationships().getAbsoluteTargetById(relationId);
                book.registerString(index, absoluteName, sheetName);
            }
        } catch (RuntimeException e) {
            // A failure is printed and parsing goes on, with nothing registered.
            e.printStackTrace();
        }
        return null;
    }
}
