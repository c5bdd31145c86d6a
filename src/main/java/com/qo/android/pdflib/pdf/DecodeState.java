/*
 * Mutable holder of five int fields with no behavior of its own.
 */
package com.qo.android.pdflib.pdf;

final class DecodeState
{
	int value;
	int count;
	int index;
	int limit;
	int mark;
}
