package org.apache.poi.xssf.usermodel;

/**
 * Takes the colour an element sets: a border, a font, a run or the recently used colours.
 */
public interface a {
    void a(XPOIColor color);
}
