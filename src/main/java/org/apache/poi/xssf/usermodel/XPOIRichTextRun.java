package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * One run of rich text in a shared string, an inline string or a comment: its text and the font
 * properties it is shown with.
 */
public class XPOIRichTextRun extends XPOIStubObject {

    private String text;

    private XPOIRunProperties runProperties;

    public XPOIRichTextRun() {
    }

    /** The run's text; while it is read, the text of its t element. */
    public final String getText() {
        return text != null ? text : getAttribute("text");
    }

    public final void setText(String text) {
        this.text = text;
    }

    /** The font properties of the run, or null for the cell's font. */
    public final XPOIRunProperties getRunProperties() {
        return runProperties;
    }

    public final void setRunProperties(XPOIRunProperties runProperties) {
        this.runProperties = runProperties;
    }

    /** The properties element read inside the run. */
    public final void a(XPOIRunProperties runProperties) {
        setRunProperties(runProperties);
    }

    /** The text, so that the runs of an item joined give its whole text. */
    @Override
    public String toString() {
        final String value = getText();
        return value != null ? value : "";
    }
}
