package org.apache.poi.hslf.model.textproperties;

/**
 * One text property of a binary (.ppt) style: its name (such as "paragraph_flags" or
 * "text.offset") and its value.
 */
public class TextProp {
    private final String name;
    private final int value;

    public TextProp(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public final String c() {
        return name;
    }

    public final int f() {
        return value;
    }
}
