/*
 * Cross-reference entry, starting with streamNumber -1, generation 0 and type 0.
 */
package com.qo.android.pdflib.pdf;

final class XRefEntry
{

    int streamNumber = -1;
    short generation = 0;
    byte type = 0;

}
