/*
 * Builds comment data for each comment element and, when the element ends, copies its ref,
 * authorId, guid and shapeId attributes into the object, then calls onLoaded. createObject hands
 * the parser to the XPOICommentData constructor and returns that object. finishObject does nothing
 * for a null element or one of another type.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICommentData;
import org.xmlpull.v1.XmlPullParser;

public final class CommentElementHandler extends StubHandler
{
    private final static XPOIFullName commentName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "comment");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return commentName;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        return new XPOICommentData(parser);
    }
    
    @Override
    public final void finishObject(XmlPullParser parser, XPOIStubObject owner,
        XPOIStubObject element)
    {
        if (element != null && element instanceof XPOICommentData) {
            XPOICommentData comment = (XPOICommentData) element;
            
            String ref = comment.getAttribute("ref");
            // Each attribute is copied only when present; an absent one leaves its setter
            // uncalled.
            if (ref != null) {
                comment.b(ref);
            }
            
            String authorId = comment.getAttribute("authorId");
            if (authorId != null) {
                comment.a(authorId);
            }
            
            String guid = comment.getAttribute("guid");
            if (guid != null) {
                comment.c(guid);
            }
            
            String shapeId = comment.getAttribute("shapeId");
            if (shapeId != null) {
                comment.d(shapeId);
            }
            
            // Runs last, after every present attribute has been copied.
            comment.onLoaded();
        }
    }
}
