package com.qo.android.pdflib.pdf;

/**
 * A function based shading.
 */
final class FunctionShading extends Shading
{
	private float minX, minY, maxX, maxY;
	private float matrix[];
	/**
	 * color calculation functions 
	 */
	private PdfFunction functions[];
	private int functionCount;


	/**
	 * Constructs a functionshading object.
	 */
	private FunctionShading(float minX, float minY, float maxX, float maxY,
			float matrix[], PdfFunction functions[], int functionCount)
	{
		super(1);
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.matrix = matrix;
		this.functions = functions;
		this.functionCount = functionCount;
	}


	/**
	 * Parses a function based shading dictionary. The return
	 * value is either a newly constructed FunctionShading or null
	 * in case of error
	 * @param d shading dictionary
	 * @return FunctionShading or null
	 */
	static FunctionShading parse(PDFDict d)
	{
		FunctionShading fs = null;

		float[] matrix = new float[6];
		int functionCount;
		PdfFunction[] functions = new PdfFunction[32]; // up to 32 color components

		// get data of Domain field
		float minX, minY;
		float maxX, maxY;

		// read domain
		Object obj = d.getResolved("/Domain");
		if (obj instanceof PdfArray && ((PdfArray)obj).size() == 4)
		{
			PdfArray domain = (PdfArray)obj;
			obj = domain.getObject(0);
			minX = ((obj instanceof Number) ? ((Number)obj).floatValue() : 0.0f);
			obj = domain.getObject(1);
			maxX = ((obj instanceof Number) ? ((Number)obj).floatValue() : 1.0f);
			obj = domain.getObject(2);
			minY = ((obj instanceof Number) ? ((Number)obj).floatValue() : 0.0f);
			obj = domain.getObject(3);
			maxY = ((obj instanceof Number) ? ((Number)obj).floatValue() : 1.0f);
		}
		else
		{
			minX = minY = 0.0f;
			maxX = maxY = 1.0f;
		}

		// read matrix of Matrix field
		matrix[0] = 1.0f;
		matrix[1] = 0.0f;
		matrix[2] = 0.0f;
		matrix[3] = 1.0f;
		matrix[4] = 0.0f;
		matrix[5] = 0.0f;

		obj = d.getResolved("/Matrix");
		if (obj instanceof PdfArray && ((PdfArray)obj).size() == 6)
		{
			for (int ia = 0; ia < 6; ++ia)
			{
				Object e = ((PdfArray)obj).getObject(ia);
				if (e instanceof Number)
					matrix[ia] = ((Number)e).floatValue();
			}
		}

		// read function functions
		obj = d.getResolved("/Function");
		if (obj instanceof PdfArray)
		{
			functionCount = ((PdfArray)obj).size();
			if (functionCount > 32)
			{
				PdfLog.log(-1, "Invalid Function array in shading dictionary");
				return null;
			}

			for (int i = 0; i < functionCount; ++i)
			{
				Object e = ((PdfArray)obj).getObject(i);
				functions[i] = PdfFunction.create(e);
				if (functions[i] == null)
					return null; // something funny in the function 
			}
		}
		else
		{
			// single function for all colors
			functionCount = 1;
			functions[0] = PdfFunction.create(obj);
			
			// something funny in the function
			if (functions[0] == null)
				return null; 
		}

		fs = new FunctionShading(minX, minY, maxX, maxY,
				matrix, functions, functionCount);
		if (!fs.parseDictionary(d))
			fs = null;
		return fs;
	}


	/**
	 * Returns the minimum X of the field domain.
	 * @return the minimum X of the field domain
	 */
	final float getMinX()
	{
		return minX;
	}


	/**
	 * Returns the minimum Y of the field domain.
	 * @return the minimum Y of the field domain
	 */
	final float getMinY()
	{
		return minY;
	}


	/**
	 * Returns the maximum X of the field domain.
	 * @return the maximum X of the field domain
	 */
	final float getMaxX()
	{
		return maxX;
	}


	/**
	 * Returns the maximum Y of the field domain.
	 * @return the maximum Y of the field domain
	 */
	final float getMaxY()
	{
		return maxY;
	}


	/**
	 * Returns the field (triangle) matrix.
	 * @return the field (triangle) matrix
	 */
	final float[] getMatrix()
	{
		return matrix;
	}


	/**
	 * Evaluates the the function and returns the resulting color.
	 * The x and y parameters must be in the range specified by the
	 * domain (default is 0 to 1).
	 * @param x x-coordinate for evaluation
	 * @param y y-coordinate for evaluation
	 * @return the color as defined by the number of functions
	 */
	final FixedVector evaluate(double x, double y)
	{
		double in[] = new double[2];
		// output holds up to 32 color components
		double out[] = new double[32];
		FixedVector color = new FixedVector();
		int ia;
		for (ia=0;ia<32;ia++) out[ia] = 0.0;

		in[0] = x;
		in[1] = y;

		if (functionCount == 1)
		{
			// a single function yields all color components at once
			functions[0].evaluate(in, out);
			for (ia = 0; ia < 32; ++ia)
			{
				color.values[ia] = (int)(out[ia] * 65536.0);
			}
		}
		else
		{
			// one function per color component
			for (ia = 0; ia < functionCount; ++ia)
			{
				functions[ia].evaluate(in, out);
				color.values[ia] = (int)(out[0] * 65536.0);
			}
		}
		return color;
	}


	/**
	 * Constructor for clone to allow modification.
	 */
	FunctionShading()
	{
		super();
	}


	/**
	 * Clones this shading.
	 * @return clone of this shading
	 */
	@Override
	public final Object clone()
	{
		FunctionShading fs = new FunctionShading();
		super.copyTo(fs);

		fs.minX = minX;
		fs.minY = minY;
		fs.maxX = maxX;
		fs.maxY = maxY;
		fs.matrix = (float[])matrix.clone();
		fs.functions = new PdfFunction[functions.length];
		for (int ia = functions.length - 1; ia >= 0; --ia)
		{
			if (functions[ia] != null)
				fs.functions[ia] = (PdfFunction)functions[ia].clone();
		}
		fs.functionCount = functionCount;
		return fs;
	}
}
