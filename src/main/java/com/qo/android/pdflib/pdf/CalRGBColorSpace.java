/*
 * Builds a three-component calibrated RGB color space from a PDF array whose second element is a
 * parameter dictionary: white and black points, per-channel gamma and a 3x3 matrix. Entries that
 * are absent or malformed keep the constructor defaults. A second element that is not a dictionary
 * is logged and yields null. clone copies every parameter, but toRgb passes the three components
 * straight through clampFixed and does not use them.
 */
package com.qo.android.pdflib.pdf;

final class CalRGBColorSpace extends ColorSpace
{
	private double[] matrix;
	private double whitePointZ;
	private double whitePointY;
	private double whitePointX;
	private double blackPointZ;
	private double blackPointY;
	private double blackPointX;
	private double gammaB;
	private double gammaG;
	private double gammaR;

	
	CalRGBColorSpace()
	{
		// The defaults are white point and gammas of 1, a black point of 0, and the identity
		// matrix with ones at slots 0, 4 and 8.
		this.matrix = new double[9];
		this.gammaB = this.gammaG = this.gammaR = this.whitePointZ = this.whitePointY = this.whitePointX = 1.0;
		this.blackPointZ = this.blackPointY = this.blackPointX = 0.0;
		this.matrix[0] = 1.0;
		this.matrix[1] = 0.0;
		this.matrix[2] = 0.0;
		this.matrix[3] = 0.0;
		this.matrix[4] = 1.0;
		this.matrix[5] = 0.0;
		this.matrix[6] = 0.0;
		this.matrix[7] = 0.0;
		this.matrix[8] = 1.0;
	}
	
	
	static ColorSpace parse(PdfArray cs)
	{
		Object o = cs.getObject(1);
		CalRGBColorSpace s = null;
		
		if (!(o instanceof PDFDict))
		{
			PdfLog.log(-1, "Bad CalRGB color space");
		}
		else
		{
			s = new CalRGBColorSpace();
			PDFDict dict = (PDFDict)o;
			o = dict.getResolved("/WhitePoint");
			
			if (o instanceof PdfArray && ((PdfArray)o).size() == 3)
			{
				cs = (PdfArray)o;
				o = cs.getObject(0);
				
				if (o instanceof Number)
				{
					s.whitePointX = ((Number)o).doubleValue();
				}
				
				o = cs.getObject(1);
				
				if (o instanceof Number)
				{
					s.whitePointY = ((Number)o).doubleValue();
				}
				
				o = cs.getObject(2);
				
				if (o instanceof Number)
				{
					s.whitePointZ = ((Number)o).doubleValue();
				}
			}
			
			o = dict.getResolved("/BlackPoint");
			
			if (o instanceof PdfArray && ((PdfArray)o).size() == 3)
			{
				cs = (PdfArray)o;
				o = cs.getObject(0);
				
				if (o instanceof Number)
				{
					s.blackPointX = ((Number)o).doubleValue();
				}
				
				o = cs.getObject(1);
				
				if (o instanceof Number)
				{
					s.blackPointY = ((Number)o).doubleValue();
				}
				
				o = cs.getObject(2);
				
				if (o instanceof Number)
				{
					s.blackPointZ = ((Number)o).doubleValue();
				}
			}
			
			o = dict.getResolved("/Gamma");
			
			// Unlike CalGray, gamma here must be a three-element array; a single number is ignored
			// and all three gammas stay 1.
			if (o instanceof PdfArray && ((PdfArray)o).size() == 3)
			{
				cs = (PdfArray)o;
				o = cs.getObject(0);
				
				if (o instanceof Number)
				{
					s.gammaR = ((Number)o).doubleValue();
				}
				
				o = cs.getObject(1);
				
				if (o instanceof Number)
				{
					s.gammaG = ((Number)o).doubleValue();
				}
				
				o = cs.getObject(2);
				
				if (o instanceof Number)
				{
					s.gammaB = ((Number)o).doubleValue();
				}
			}
			
			o = dict.getResolved("/Matrix");
			
			// The matrix is taken only when it has exactly nine elements, and each non-numeric
			// element keeps its own default.
			if (o instanceof PdfArray && ((PdfArray)o).size() == 9)
			{
				cs = (PdfArray)o;
				
				for (int idx = 0; idx < 9; ++idx)
				{
					o = cs.getObject(idx);
					
					if (o instanceof Number)
					{
						s.matrix[idx] = ((Number)o).doubleValue();
					}
				}
			}
		}
		
		return s;
	}
	
	
	@Override
	final int getTypeId()
	{
		return 3;
	}
	
	
	@Override
	final RgbColor toRgb(FixedVector comp)
	{
		// comp must hold at least three values, and every FixedVector has 32.
		int r = clampFixed(comp.values[0]);
		int g = clampFixed(comp.values[1]);
		int b = clampFixed(comp.values[2]);
		return new RgbColor(r, g, b);
	}
	
	
	@Override
	final int getComponentCount()
	{
		return 3;
	}
	
	
	@Override
	final FixedVector getInitialColor()
	{
		return new FixedVector();
	}
	
	
	@Override
	public final Object clone()
	{
		CalRGBColorSpace cs = new CalRGBColorSpace();
		cs.whitePointX = this.whitePointX;
		cs.whitePointY = this.whitePointY;
		cs.whitePointZ = this.whitePointZ;
		cs.blackPointX = this.blackPointX;
		cs.blackPointY = this.blackPointY;
		cs.blackPointZ = this.blackPointZ;
		cs.gammaR = this.gammaR;
		cs.gammaG = this.gammaG;
		cs.gammaB = this.gammaB;
		// The matrix array is cloned so that the copy and the original do not share it.
		cs.matrix = (double[])this.matrix.clone();
		return cs;
	}
}
