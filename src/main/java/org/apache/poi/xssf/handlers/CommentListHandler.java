/*
 * Creates a comments container for each commentList element and calls onLoaded on it when the
 * element ends. finishObject does nothing for a null element or one of another type.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICommentsContainer;
import org.xmlpull.v1.XmlPullParser;

public final class CommentListHandler extends StubHandler
{
    private final static XPOIFullName commentListName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "commentList");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return commentListName;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        // The parser goes to the container's constructor, and the container is returned rather
        // than null.
        return new XPOICommentsContainer(parser);
    }
    
    @Override
    public final void finishObject(XmlPullParser parser, XPOIStubObject owner,
        XPOIStubObject element)
    {
        if (element != null && element instanceof XPOICommentsContainer) {
            XPOICommentsContainer cmtsContainer = (XPOICommentsContainer) element;
            cmtsContainer.onLoaded();
        }
    }
}
