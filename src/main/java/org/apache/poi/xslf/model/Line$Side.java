package org.apache.poi.xslf.model;

/**
 * The sides of a table cell that a border line can stand on; the ordinal indexes the border arrays.
 */
public enum Line$Side {
    left, right, top, bottom, insideH, insideV
}
