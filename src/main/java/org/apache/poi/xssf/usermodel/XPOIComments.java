/*
 * Holds the comments of one sheet. Once its children are read, it keeps the child named
 * "commentList" as the comment container and the child named "authors" as the author container,
 * returned by c() and d(). Both stay null if the URI check fails, if children is null, or if no
 * child has that name. If a name repeats, the last such child wins.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Представляет информацию о комментариях на листе.
 * Хранит в себе коллекцию с комментариями и список авторов комментариев.
 */
public class XPOIComments extends XPOIStubObject {
    private XPOICommentsContainer commentsContainer = null;
    private XPOIAuthorsContainer authorsContainer = null;

    public XPOIComments(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        if ("http://schemas.openxmlformats.org/spreadsheetml/2006/main".equals(P_().b()) && children != null) {
            for (XPOIStubObject child : children) {
                if ("commentList".equals(child.P_().a())) {
                    commentsContainer = (XPOICommentsContainer) child;
                } else {
                    if ("authors".equals(child.P_().a())) {
                        authorsContainer = (XPOIAuthorsContainer) child;
                    }
                }
            }
        }

        reset();
    }

    public final XPOICommentsContainer c() {
        return commentsContainer;
    }

    public final XPOIAuthorsContainer d() {
        return authorsContainer;
    }

}
