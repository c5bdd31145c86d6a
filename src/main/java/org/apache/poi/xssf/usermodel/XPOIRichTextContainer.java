package org.apache.poi.xssf.usermodel;

import java.util.List;

public interface XPOIRichTextContainer
{

    /**
     * @return a list of XPOIRichTextRun registered on this object
     */
    List<XPOIRichTextRun> getRichTextRuns();

    /**
     * @param e is a XPOIRichTextRun which is added to this object
     */
    void addRichTextRun(XPOIRichTextRun e);

    /**
     * May be null. XPOIStringItem returns null here until a 'text' attribute was read or
     * getFullText() has run.
     */
    String getText();

}// XPOIRichTextContainer
