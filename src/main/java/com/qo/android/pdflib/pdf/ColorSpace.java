/*
 * Base type for color spaces, plus the factory that builds them from PDF objects. Each subclass
 * reports a type id, its component count and an initial color, and converts fixed-point components
 * (0x10000 = 1.0) to RgbColor. createColorSpace accepts a bare name or an array whose first
 * element names the family. It delegates parameterised families to their own parsers and recurses
 * for nested spaces. Every failure is logged and returns null.
 */
package com.qo.android.pdflib.pdf;

abstract class ColorSpace implements Cloneable
{
	private static final String[] csNames = { "DeviceGray", "CalGray",
			"DeviceRGB", "CalRGB", "DeviceCMYK", "Lab", "ICCBased", "Indexed",
			"Separation", "DeviceN", "Pattern" };

	abstract int getTypeId();

	abstract RgbColor toRgb(FixedVector components);

	abstract int getComponentCount();

	abstract FixedVector getInitialColor();

	/**
	 * The default range is 0 for every component; typeFlags is not read here.
	 */
	double[] minComponents(int typeFlags)
	{
		double mins[] = new double[getComponentCount()];
		for (int i = 0; i < getComponentCount(); ++i)
		{
			mins[i] = 0;
		}
		return mins;
	}

	/**
	 * The default upper bound is 1 for every component; typeFlags is not read.
	 */
	double[] maxComponents(int typeFlags)
	{
		double mins[] = new double[getComponentCount()];
		for (int i = 0; i < getComponentCount(); ++i)
		{
			mins[i] = 1;
		}
		return mins;
	}

	boolean isDeviceNone()
	{
		return false;
	}

	// Names are compared by reference, so they are expected to be interned
	static ColorSpace createColorSpace(Object csObj)
	{
		// A string counts as a name only if it starts with "/"; any other string falls through to
		// the "expected name or array" error.
		if (csObj instanceof String
				&& ((String) csObj).startsWith("/"))
		{
			if (csObj == "/DeviceGray" || csObj == "/G")
				return new GrayColorSpace();
			else if (csObj == "/DeviceRGB" || csObj == "/RGB")
				return new RgbColorSpace();
			else if (csObj == "/DeviceCMYK" || csObj == "/CMYK")
				return new CmykColorSpace();
			else if (csObj == "/Pattern")
				return new PatternColorSpace(null);
			else
				PdfLog.error(-1, new String(
						"Bad color space '" + (String) csObj + "'"));
		}
		else if (csObj instanceof PdfArray)
		{
			final PdfArray csArray = (PdfArray) csObj;
			// Element 0 chooses the family, and the remaining elements are left to the chosen
			// parser, which may itself return null.
			final Object csNameObj = csArray.getObject(0);
			if (csNameObj == "/DeviceGray"
					|| csNameObj == "/G")
				return new GrayColorSpace();
			else if (csNameObj == "/DeviceRGB"
					|| csNameObj == "/RGB")
				return new RgbColorSpace();
			else if (csNameObj == "/DeviceCMYK"
					|| csNameObj == "/CMYK")
				return new CmykColorSpace();
			else if (csNameObj == "/CalGray")
				return CalGrayColorSpace.parse(csArray);
			else if (csNameObj == "/CalRGB")
				return CalRGBColorSpace.parse(csArray);
			else if (csNameObj == "/Lab")
				return LabColorSpace.create(csArray);
			else if (csNameObj == "/ICCBased")
				return ICCBasedColorSpace.fromArray(csArray);
			else if (csNameObj == "/Indexed"
					|| csNameObj == "/I")
				return IndexedColorSpace.create(csArray);
			else if (csNameObj == "/Separation")
				return SeparationColorSpace.parse(csArray);
			else if (csNameObj == "/DeviceN")
				return DeviceNColorSpace.createDeviceN(csArray);
			else if (csNameObj == "/Pattern")
			{
				// Accepts only [/Pattern] or [/Pattern base]; for example, [/Pattern /DeviceRGB]
				// recurses to build an RGB space underneath.
				if (csArray.size() == 1 || csArray.size() == 2)
				{
					ColorSpace underlyingCS = null;
					if (csArray.size() == 2)
					{
						underlyingCS = createColorSpace(csArray.getObject(1));
						if (underlyingCS == null)
						{
							PdfLog.error(-1, new String(
									"Bad Pattern color space (underlying color space)"));
							return null;
						}
					}
					return new PatternColorSpace(underlyingCS);
				}
				else
					PdfLog.error(-1, new String(
							"Bad Pattern color space"));
			}
			else
				PdfLog.error(-1, new String("Bad color space"));
		}
		else
			PdfLog.error(-1, new String(
					"Bad color space - expected name or array"));

		return null;
	}

	/**
	 * Bounds a fixed-point component to 0..0x10000 inclusive; for example, -5 becomes 0 and
	 * 0x12000 becomes 0x10000.
	 */
	protected static int clampFixed(int x)
	{
		if (x < 0)
			x = 0;
		else if (x > 0x10000)
			x = 0x10000;
		return x;
	}

	/**
	 * The same bound for doubles: 0..1 inclusive.
	 */
	protected static double clamp01(double x)
	{
		if (x < 0)
			x = 0;
		else if (x > 1)
			x = 1;
		return x;
	}

	@Override
	public Object clone()
	{
		return null;
	}
}
