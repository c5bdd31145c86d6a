package com.qo.android.pdflib.pdf;

/**
 * Identity mapping of 32 values, each input in the range [0, 1].
 */
 final class Matrix32 extends DoubleTable
{

	/**
	 * Constructor.
	 */
	 Matrix32 ()
	{
		super();
		inputCount = 32;
		outputCount = 32;
		inputRanges = new double[32][2];
		for (int i = 0; i < 32; i++)
		{
			inputRanges[i][0] = 0;
			inputRanges[i][1] = 1;
		}
		hasOutputRange = false;
	}
 /** 
    * Copies the 32 input values to the output.
    *
    * @param x input values.
    * @param y output values.
    */
  @Override
  final void transform (double [] x, double [] y) 
  {
    // Both arrays must hold at least 32 values; shorter arrays throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < 32; i++) 
    {
      y[i] = x[i];
    }
  }

	/**
	 * Clone the object.
	 * 
	 * @return cloned object.
	 */
	@Override
	public final Object clone ()
  {
    // A fresh instance already has the 32 fixed ranges; copyTo then carries over base-class state.
    Matrix32 clone = new Matrix32();
    super.copyTo(clone);
    return clone;
  }



}
