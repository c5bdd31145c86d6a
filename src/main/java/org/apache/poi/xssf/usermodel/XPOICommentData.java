/*
 * Holds one cell comment read from XML. After the parser has read the children, onChildrenRead
 * keeps each child whose P_().a() is "r" as a rich text run, in document order, but only when this
 * object's P_().b() equals the spreadsheetml main URI. The author id and reference are set from
 * outside through a(String) and b(String) and read back through c() and d(). guid and shapeId have
 * setters only.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Представляет информацию о комментарии к определённой ячейке.
 * Сам комментарий хранится в richTextRuns.
 */
public class XPOICommentData extends XPOIStubObject {

    private final List<XPOIRichTextRun> richTextRuns = new ArrayList<XPOIRichTextRun>();

    /**
     * id автора
     */
    private String authorId;
    /**
     * Адрес расположения комментария
     */
    private String reference;
    /**
     * Простой текст комментария
     */
    private String commentText;

    private String guid;
    private String shapeId;

    public XPOICommentData(XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
        if ("http://schemas.openxmlformats.org/spreadsheetml/2006/main".equals(P_().b()) && children != null) {
            for (XPOIStubObject child : children) {
                if ("r".equals(child.P_().a())) {
                    // The cast expects every "r" child to have been built as an XPOIRichTextRun; a
                    // child of any other type throws ClassCastException here.
                    richTextRuns.add((XPOIRichTextRun) child);
                }
            }
        }

        reset();
    }

    public final String c() {
        return authorId;
    }

    public final String d() {
        return reference;
    }

    public final void a(String id) {
        authorId = id;
    }

    public final void b(String ref) {
        reference = ref;
    }

    /**
     * Returns the internal list, not a copy. It is empty until onChildrenRead runs, and each
     * further call of onChildrenRead appends the runs again.
     */
    public final List<XPOIRichTextRun> e() {
        return richTextRuns;
    }

    public final void c(String guid) {
        this.guid = guid;
    }

    public final void d(String shapeId) {
        this.shapeId = shapeId;
    }
}
