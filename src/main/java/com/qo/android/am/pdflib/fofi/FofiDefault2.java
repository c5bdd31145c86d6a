/*
 * Constructs a FofiBase with an empty string and the fixed number 26024.
 */
package com.qo.android.am.pdflib.fofi;

final public class FofiDefault2 extends FofiBase 
{
	public FofiDefault2()
	{
		super
		(
			"",
			 26024
		);
	}
}
