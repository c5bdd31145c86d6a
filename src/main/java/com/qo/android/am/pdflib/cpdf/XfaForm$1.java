/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qo.android.am.pdflib.cpdf;

class XfaForm$1 {}
