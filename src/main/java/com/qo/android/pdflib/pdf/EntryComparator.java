/*
 * Orders VerticalWidthEntry objects by ascending start value; any other argument type fails the
 * cast.
 */
package com.qo.android.pdflib.pdf;

import java.util.Comparator;

final class EntryComparator implements Comparator
{
	@Override
	public int compare(Object x, Object y)
	{
		VerticalWidthEntry a = (VerticalWidthEntry)x;
		VerticalWidthEntry b = (VerticalWidthEntry)y;
		
		return a.start - b.start;
	}
}
