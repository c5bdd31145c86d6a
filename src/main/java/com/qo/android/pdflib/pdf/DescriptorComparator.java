/*
 * Orders WidthEntry objects by ascending start; any other argument type fails the cast.
 */
package com.qo.android.pdflib.pdf;

import java.util.Comparator;

final class DescriptorComparator implements Comparator
{
	@Override
	public int compare(Object x, Object y)
	{
		WidthEntry a = (WidthEntry)x;
		WidthEntry b = (WidthEntry)y;
		
		return a.start - b.start;
	}
}
