/*
 * Holds 32 color components in 16.16 fixed point, where 1.0 becomes 65536, with conversions in and
 * out.
 */
package com.qo.android.pdflib.pdf;

final class FixedVector implements Cloneable
{
	int[] values;
	
	
	FixedVector()
	{
		this.values = new int[32];
	}
	
	
	static int doubleToFixed(double d)
	{
		int fxColor = (int)(d * 65536.0);
		return fxColor;
	}
	
	
	/**
	 * Computes (i*255+32768)>>16, so 65536 gives 255 and 32768 gives 128.
	 */
	static int fixedToByte(int i)
	{
		int b = ((i << 8) - i + 32768) >> 16;
		return (byte)b;
	}
	
	
	final void copyFrom(FixedVector vector)
	{
		System.arraycopy(vector.values, 0, this.values, 0, 32);
	}
	
	
	@Override
	public final Object clone()
	{
		FixedVector fv = new FixedVector();
		fv.values = (int[])this.values.clone();
		return fv;
	}
}
