package org.apache.poi.hwpf.usermodel;

/**
 * A stretch of text with one set of character properties.
 */
public final class CharacterRun {

    private final String text;
    private final CharacterProperties properties;

    public CharacterRun(String text, CharacterProperties properties) {
        this.text = text;
        this.properties = properties;
    }

    public String text() {
        return text;
    }

    public CharacterProperties getProperties() {
        return properties;
    }
}
