package org.apache.poi.xwpf.model;

/**
 * What a round-trip object holds: an XML element with attributes and children, or plain text.
 */
public enum XWPFRoundtripObject$ObjectType {
    OT_XML,
    OT_TEXT
}
