/*
 * Implements DeviceN color spaces, which convert through an alternate space. createDeviceN parses
 * [/DeviceN names alternate tintTransform] with an optional fifth element, which is not read here.
 * It builds the alternate space via ColorSpace.createColorSpace and the tint function via
 * PdfFunction.parse. toRgb scales the components to doubles, runs the tint function, converts its
 * outputs back to fixed point in the alternate space, and lets that space produce the RGB.
 */
package com.qo.android.pdflib.pdf;

final class DeviceNColorSpace extends ColorSpace
{
	/**
	 * Upper bound on components; it also sizes the scratch arrays in toRgb.
	 */
	private static final int maxComponents = 32;
	private int componentCount;
	private String colorantNames[];
	private ColorSpace alternateSpace;
	private PdfFunction tintTransform;
	/**
	 * True when every colorant is named None, including when the names array is empty.
	 */
	private boolean noneOnly;

	private DeviceNColorSpace(int _componentCount, String _colorantNames[],
			ColorSpace _alternateSpace, PdfFunction _tintTransform,
			boolean _noneOnly)
	{
		componentCount = _componentCount;
		colorantNames = _colorantNames;
		alternateSpace = _alternateSpace;
		tintTransform = _tintTransform;
		noneOnly = _noneOnly;
	}

	static ColorSpace createDeviceN(PdfArray arr)
	{
		int i;

		if (arr.size() != 4 && arr.size() != 5)
		{
			PdfLog.error(-1, new String(
					"Bad DeviceN color space"));
			return null;
		}
		final Object obj1 = arr.getObject(1);
		String[] names = null;
		int n;
		boolean noneOnly;
		if (obj1 instanceof PdfArray)
		{
			PdfArray ac = (PdfArray) obj1;
			n = ac.size();
			// An oversized names array is logged and truncated; names after the 32nd are ignored.
			if (n > maxComponents)
			{
				PdfLog
						.error(
								-1,
								new String(
										"DeviceN color space with too many (" + n + " > " + maxComponents + ") components"));
				n = maxComponents;
			}
			names = new String[n];
			noneOnly = true;
			for (i = 0; i < n; ++i)
			{
				final Object obj2 = ac.getObject(i);
				if (!(obj2 instanceof String)
						|| !((String) obj2).startsWith("/"))
				{
					PdfLog.error(-1, new String(
							"Bad DeviceN color space (names)"));
					return null;
				}
				// The leading "/" is stripped, so "/Cyan" is stored as "Cyan".
				names[i] = ((String) obj2).substring(1);
				if (!names[i].equals("None"))
					noneOnly = false;
			}
		}
		else
		{
			PdfLog.error(-1, new String(
					"Bad DeviceN color space (names)"));
			return null;
		}
		final ColorSpace altCS = ColorSpace.createColorSpace(arr.getObject(2));
		if (altCS == null)
		{
			PdfLog.error(-1, new String(
					"Bad DeviceN color space (alternate color space)"));
			return null;
		}
		final PdfFunction func = PdfFunction.parse(arr.getObject(3));
		// PdfFunction.parse failing is not logged here.
		if (func == null)
		{
			return null;
		}
		return (ColorSpace) new DeviceNColorSpace(n, names, altCS, func,
				noneOnly);
	}

	@Override
	final int getTypeId()
	{
		return 9;
	}

	@Override
	final RgbColor toRgb(FixedVector cin)
	{
		// Both arrays are always 32 long, so slots past componentCount go to the tint function as
		// 0.
		final double in[] = new double[maxComponents];
		for (int i = 0; i < componentCount; ++i)
		{
			in[i] = (double) cin.values[i] / 65536;
		}
		final double out[] = new double[maxComponents];
		tintTransform.transform(in, out);
		// A fresh vector is built, so the caller's input vector is left unchanged.
		cin = new FixedVector();
		for (int i = 0; i < alternateSpace.getComponentCount(); ++i)
		{
			// The output is truncated to fixed point but not clamped here; any clamping is left to
			// the alternate space's toRgb.
			cin.values[i] = (int) (out[i] * 65536.0);
		}
		return alternateSpace.toRgb(cin);
	}

	@Override
	final int getComponentCount()
	{
		return componentCount;
	}

	@Override
	final FixedVector getInitialColor()
	{
		FixedVector rv = new FixedVector();
		// Every component starts at full tint (1.0).
		for (int i = 0; i < componentCount; ++i)
			rv.values[i] = 0x10000;
		return rv;
	}

	@Override
	final boolean isDeviceNone()
	{
		return noneOnly;
	}

	final String getColorantName(int i)
	{
		return colorantNames[i];
	}

	final ColorSpace getAlternateSpace()
	{
		return alternateSpace;
	}

	DeviceNColorSpace()
	{
	}

	@Override
	public final Object clone()
	{
		DeviceNColorSpace obj = new DeviceNColorSpace();
		obj.componentCount = componentCount;
		obj.colorantNames = (String[]) colorantNames.clone();
		obj.alternateSpace = (ColorSpace) alternateSpace.clone();
		obj.tintTransform = (PdfFunction) tintTransform.clone();
		obj.noneOnly = noneOnly;
		return obj;
	}
}
