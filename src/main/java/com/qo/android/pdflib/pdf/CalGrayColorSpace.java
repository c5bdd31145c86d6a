/*
 * Builds a one-component calibrated gray color space from a PDF array whose second element is a
 * parameter dictionary, reading its white point, black point and gamma. Missing or malformed
 * entries keep the constructor defaults. A second element that is not a dictionary is logged and
 * yields null. clone copies the parsed values, but toRgb uses only the first color component.
 */
package com.qo.android.pdflib.pdf;

final class CalGrayColorSpace extends ColorSpace
{
	private double whitePointZ;
	private double whitePointY;
	private double whitePointX;
	private double blackPointZ;
	private double blackPointY;
	private double blackPointX;
	private double gamma;
	
	
	static ColorSpace parse(PdfArray cs)
	{
		Object o = cs.getObject(1);
		CalGrayColorSpace s = null;
		
		if (!(o instanceof PDFDict))
		{
			PdfLog.log(-1, "Bad CalGray color space");
		}
		else
		{
			s = new CalGrayColorSpace();
			PDFDict dict = (PDFDict)o;
			o = dict.getResolved("/WhitePoint");
			
			// Only a three-element array is read, and each non-numeric element keeps its own
			// default. From here on cs holds the inner array, not the color space array.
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
			
			if (o instanceof Number)
			{
				s.gamma = ((Number)o).doubleValue();
			}
		}
		
		return s;
	}
	
	
	CalGrayColorSpace()
	{
		this.gamma = this.whitePointZ = this.whitePointY = this.whitePointX = 1;
		this.blackPointZ = this.blackPointY = this.blackPointX = 0;
	}
	
	
	@Override
	final int getTypeId()
	{
		return 1;
	}
	
	
	@Override
	final RgbColor toRgb(FixedVector comp)
	{
		// The clamped first component becomes red, green and blue alike, so gray g maps to (g, g,
		// g).
		int g = clampFixed(comp.values[0]);
		return new RgbColor(g, g, g);
	}
	
	
	@Override
	final int getComponentCount()
	{
		return 1;
	}
	
	
	@Override
	final FixedVector getInitialColor()
	{
		// A new vector's 32 slots are all zero, so the initial gray is component value 0.
		return new FixedVector();
	}
	
	
	@Override
	public final Object clone()
	{
		CalGrayColorSpace cs = new CalGrayColorSpace();
		cs.whitePointX = this.whitePointX;
		cs.whitePointY = this.whitePointY;
		cs.whitePointZ = this.whitePointZ;
		cs.blackPointX = this.blackPointX;
		cs.blackPointY = this.blackPointY;
		cs.blackPointZ = this.blackPointZ;
		cs.gamma = this.gamma;
		return cs;
	}
}
