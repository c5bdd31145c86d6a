/*
 * Creates XPOIComments for a comments element and, when the element ends, calls onLoaded on it and
 * attaches it to the sheet given at construction.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIComments;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class CommentsElementHandler extends StubHandler
{
    private final static XPOIFullName commentsName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "comments");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return commentsName;
    }
    
    private XPOISheet sheet = null;
    
    /**
     * The sheet must be non-null, since finishObject calls setComments on it.
     */
    public CommentsElementHandler(XPOISheet sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        return new XPOIComments(parser);
    }
    
    @Override
    public final void finishObject(XmlPullParser parser, XPOIStubObject owner,
        XPOIStubObject element)
    {
        // Expects the XPOIComments returned by createObject; a null element throws here.
        element.onLoaded();
        // onLoaded has already run before the sheet receives the comments; an element of any other
        // type makes this cast throw ClassCastException.
        sheet.setComments((XPOIComments) element);
    }
}
