/*
 * After its children are read, collects every child named "comment" into a list of
 * XPOICommentData, in document order, and returns that list through c().
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Класс, хранящий в себе коллекцию информации
 * о комментариях к ячейкам на листе
 */
public class XPOICommentsContainer extends XPOIStubObject {

    private final ArrayList<XPOICommentData> commentsList = new ArrayList<XPOICommentData>();

    /**
     * A container built with this constructor starts with an empty list, which stays empty unless
     * onChildrenRead runs.
     */
    public XPOICommentsContainer() {
        super();
    }

    public XPOICommentsContainer(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        if ("http://schemas.openxmlformats.org/spreadsheetml/2006/main".equals(P_().b()) && children != null) {
            for (XPOIStubObject child : children) {
                if ("comment".equals(child.P_().a())) {
                    commentsList.add((XPOICommentData) child);
                }
            }
        }

        reset();
    }

    /**
     * Returns the internal list itself, so any change a caller makes alters this container.
     */
    public final ArrayList<XPOICommentData> c() {
        return commentsList;
    }

}
