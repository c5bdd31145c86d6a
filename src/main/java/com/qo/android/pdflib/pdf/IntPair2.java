package com.qo.android.pdflib.pdf;

/**
 * Two int.
 */
final class IntPair2
{

	/**
	 * First integer.
	 */
	 int	first;

	/**
	 * Second integer.
	 */
	 int	second;

	/**
	 * Constructor.
	 * 
	 * @param first first integer.
	 * @param second second integer.
	 */
	 IntPair2 (int first, int second)
	{
		// Both fields are package-private and mutable, with no range checks.
		this.first = first;
		this.second = second;
	}

}
