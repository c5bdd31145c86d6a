/*
 * For each externalReference element, records its id as a custom name on the workbook. It then
 * opens the part that id names and parses it as an external workbook, numbered from a static
 * counter that starts at 1. IOException is printed and swallowed, while other exceptions
 * propagate. The counter is shared by all instances, so resetCounter must be called before another
 * workbook is loaded, or numbering goes on from the last value.
 */
package org.apache.poi.xssf.handlers;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.ExternalWorkbookReader;
import org.apache.poi.xssf.usermodel.WorkbookDocument;
import org.xmlpull.v1.XmlPullParser;

public final class ExternalReferenceHandler extends StubHandler
{
    private final static XPOIFullName externalReferenceName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "externalReference");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return externalReferenceName;
    }
    
    private final WorkbookDocument book;
    
    /**
     * Static and unsynchronized, so it is shared by every instance and every load in the process.
     */
    private static int referenceCount = 1; // MUST BE RESET
    // !!!!!!!!!!!!!!!!!!!!!!!
    
    public ExternalReferenceHandler(WorkbookDocument book)
    {
        this.book = book;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        XPOIStubObject element = super.createObject(parser, owner);
        String relation = element.getAttribute("id");
        // Without an id or a book, neither the name is added nor the part parsed.
        if (relation != null && book != null) {
            book.addCustomName(relation);
        }
        
        try {
            if (relation != null && book != null) {
                ContainerPart container = book.getRootPart().getRelationships().getPartById(relation);
                // The number is used up even if opening or parsing the part fails, so later
                // references keep their own numbers.
                ExternalWorkbookReader externalWorkbook = new ExternalWorkbookReader(book, relation, referenceCount++);
                
                InputStream reader = null;
                try {
                    reader = container.openStream();
                    externalWorkbook.parse(reader);
                } finally {
                    android.support.v4.content.a.a((Closeable) reader);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * MUST BE RESET!
     */
    public static void resetCounter()
    {
        // The next external reference parsed will be numbered 1 again.
        referenceCount = 1;
    }
}
