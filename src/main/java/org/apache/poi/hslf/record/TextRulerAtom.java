package org.apache.poi.hslf.record;

/**
 * The text ruler record of a binary (.ppt) text body, kept with the body converted from it so it
 * is written back.
 */
public class TextRulerAtom {
}
