package org.apache.poi.xwpf.usermodel;

/**
 * The field codes of a document.
 */
public class b {
}
