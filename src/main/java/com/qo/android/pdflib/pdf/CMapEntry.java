/*
 * Stores one multi-value mapping: a code, up to eight values, and how many of them apply.
 */
package com.qo.android.pdflib.pdf;

public final class CMapEntry {
    int code;
    int count;
    int[] values = new int[8];
}
