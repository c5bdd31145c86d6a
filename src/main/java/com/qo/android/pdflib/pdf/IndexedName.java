/*
 * Pairs an integer with a name in two mutable package-visible fields.
 */
package com.qo.android.pdflib.pdf;

final class IndexedName
{
    int number;
    String name;

    IndexedName(int number, String name)
    {
        this.number = number;
        this.name = name;
    }

}
