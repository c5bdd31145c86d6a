/*
 * Collects the text runs of one paragraph in the order they are added, together with a numeric
 * horizontal alignment code.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIParagraph extends XPOIStubObject {

    private final List<XPOIParagraph$XPOITextRun> textRunList;
    // 1 = left, 2 = center, 3 = right
    private short paragraphAlign;

    public XPOIParagraph(XmlPullParser xmlPullParser) {
        super(xmlPullParser);

        this.textRunList = new ArrayList<>();
        // Left alignment until setAlignment receives ctr or r.
        this.paragraphAlign = 1;
    }

    /**
     * Returns the live list, so runs added through it appear here just as those added through
     * addTextRun do.
     */
    public final List<XPOIParagraph$XPOITextRun> getTextRuns() {
        return this.textRunList;
    }

    public final void addTextRun(final XPOIParagraph$XPOITextRun textRun) {
        this.textRunList.add(textRun);
    }

    /**
     * Only l, ctr and r are recognised. Null or any other value keeps the current code; for
     * example, an unknown value after ctr leaves it at 2.
     */
    public final void setAlignment(final String alignment) {
        if (alignment != null) {
            if ("l".equals(alignment)) {
                this.paragraphAlign = 1;
            } else if ("ctr".equals(alignment)) {
                this.paragraphAlign = 2;
            } else if ("r".equals(alignment)) {
                this.paragraphAlign = 3;
            }
        }
    }

    public final short getAlignment() {
        return this.paragraphAlign;
    }

}
