package org.apache.poi.hssf.record;

/**
 * The text properties of a text box or comment: its text, font index and size, and whether the
 * box sizes itself to its text (2) or not (0).
 */
public final class TextBoxProperties {
    private String text = "";
    private short font;
    private short size;
    private short autoSize;

    public void a(String value) {
        text = value;
    }

    public String a() {
        return text;
    }

    public void a(short fontIndex) {
        font = fontIndex;
    }

    public short b() {
        return font;
    }

    public void b(short fontSize) {
        size = fontSize;
    }

    public short c() {
        return size;
    }

    public void c(short autoSizeFlag) {
        autoSize = autoSizeFlag;
    }

    public short d() {
        return autoSize;
    }
}
