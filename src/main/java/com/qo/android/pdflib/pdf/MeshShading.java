package com.qo.android.pdflib.pdf;

import java.util.Vector;

/**
 * A triangle mesh based shading (free form or lattice form).
 */
final class MeshShading extends Shading
{
	private Vector<MeshVertex> vertices;
	private Vector<Integer>[] vertexIndices;
	private PdfFunction functions[];
	private int functionCount;


	/**
	 * Constructs a MeshShaing object.
	 */
	private MeshShading(int type, Vector<MeshVertex> vertices, Vector<Integer>[] vertexIndices,
			PdfFunction functions[], int functionCount)
	{
		super(type);
		this.vertices = vertices;
		this.vertexIndices = vertexIndices;
		this.functions = functions;
		this.functionCount = functionCount;
	}


	/**
	 * Parses the dictionary infos of a mesh based shading.
	 * The return value is a new MeshShading or null (in case of erros).
	 * @param type formType of shading
	 * @param d shading dictionary
	 * @param s stream containing the data
	 * @return mesh based shading or null
	 */
	final static MeshShading parse(int type, PDFDict d, PdfStreamObject s)
	{
		int functionCount;
		PdfFunction functions[] = new PdfFunction[32]; // up to 32 color components
		float minX = 0.0f, minY = 0.0f;
		float xScale = 0.0f, yScale = 0.0f;
		float clrStep[] = new float[32];
		float clrMin[] = new float[32];
		float clrMax[] = new float[32];
		Vector<Integer> triangleIndices[] = new Vector[3];
		int[] comp = new int[32];
		int numBitsPerCoord;
		int numComps = 0;
		int cols = 0;

		// get number of bits pert coordinate
		Object obj = d.getResolved("/BitsPerCoordinate");
		if (obj instanceof Integer)
			numBitsPerCoord = ((Integer)obj).intValue();
		else
		{
			PdfLog.log(-1, "Missing or invalid BitsPerCoordinate in shading dictionary");
			return null;
		}

		obj = d.getResolved("/BitsPerComponent");
		int numBitsPerComp;
		if (obj instanceof Integer)
			numBitsPerComp = ((Integer)obj).intValue();
		else
		{
			PdfLog.log(-1, "Missing or invalid BitsPerComponent in shading dictionary");
			return null;
		}

		int numBitsPerFlag = 0;
		if (type != 4)
		{
			// read lattice form specific parameters
			obj = d.getResolved("/VerticesPerRow");
			if (obj instanceof Integer && ((Integer)obj).intValue() > 0)
				cols = ((Integer)obj).intValue();
			else
			{
				PdfLog.log(-1, "Missing or invalid VerticesPerRow in shading dictionary");
				return null;
			}
		}
		else
		// read free form specific parameters
		{
			obj = d.getResolved("/BitsPerFlag");
			if (obj instanceof Integer)
				numBitsPerFlag = ((Integer)obj).intValue();
			else
			{
				PdfLog.log(-1, "Missing or invalid BitsPerFlag in shading dictionary");
				return null;
			}

		}

		// get the decoding array of the stream
		obj = d.getResolved("/Decode");
		if (obj instanceof PdfArray && ((PdfArray)obj).size() >= 6)
		{
			minX = ((Number)((PdfArray)obj).getObject(0)).floatValue();
			xScale = (float)((((Number)((PdfArray)obj).getObject(1)).floatValue() - minX) / 
					(Math.pow(2, numBitsPerCoord) - 1.0));

			minY = ((Number)((PdfArray)obj).getObject(2)).floatValue();
			yScale = (float)((((Number)((PdfArray)obj).getObject(3)).floatValue() - minY) / 
					(Math.pow(2, numBitsPerCoord) - 1.0));

			int pos;
			for (pos = 4, numComps = 0;
			pos + 1 < ((PdfArray)obj).size() && numComps < 32; 
			pos += 2, ++numComps)
			{
				clrMin[numComps] = ((Number)((PdfArray)obj).getObject(pos)).floatValue();
				clrMax[numComps] = ((Number)((PdfArray)obj).getObject(pos + 1)).floatValue();

				clrStep[numComps] = (clrMax[numComps] - clrMin[numComps]) / 
				((1 << numBitsPerComp) - 1);
			}
		}
		else
		{
			PdfLog.log(-1, "Missing or invalid Decode array in shading dictionary");
			return null;
		}

		// read color components
		obj = d.getResolved("/Function");
		if (obj != null)
		{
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
				functionCount = 1;
				functions[0] = PdfFunction.create(obj);
				if (functions[0] == null)
					return null; // something funny in the function 
			}
		}
		else
			functionCount = 0;

		Vector<MeshVertex> vertices = new Vector<MeshVertex>();
		triangleIndices[0] = new Vector<Integer>(); // vertex indices
		triangleIndices[1] = new Vector<Integer>();
		triangleIndices[2] = new Vector<Integer>();

		BitReader bs = new BitReader(s);
		int flags = 0;
		int vertFlag = 0;

		for (;;)
		{
			if (type == 4)
			{
				Long value;

				// read edge flag
				value = bs.readBits(numBitsPerFlag);
				if (value == null)
					break; // end of stream reached
				flags = value.intValue();
			}

			// read x position
			Long val1 = bs.readBits(numBitsPerCoord);
			if (val1 == null)
				break;

			// read y position
			Long val2 = bs.readBits(numBitsPerCoord);
			if (val2 == null)
				break;
			int cs;
			for (cs = 0; cs < numComps; ++cs)
			{
				Long value = bs.readBits(numBitsPerComp);
				if (value == null)
					break;
				comp[cs] = value.intValue();
			}

			if (cs < numComps)
				// end of stream reached
				break;

			MeshVertex vertex = new MeshVertex();
			vertex.posX = val1.floatValue() * xScale + minX;
			vertex.posY = val2.floatValue() * yScale + minY;

			// decode the color components of the vertex
			vertex.color = new FixedVector();
			for (int ia = 0; ia < numComps; ++ia)
				vertex.color.values[ia] = (int)((clrMin[ia] + clrStep[ia] * (double)comp[ia]) * 65536.0);
			vertices.add(vertex);
			bs.reset();	// reset to byte boundary

			if (type == 4)
			{
				// create triangle indices for free form mesh
				if (vertFlag == 0 || vertFlag == 1)
				{
					++vertFlag;
					continue;
				}
				if (vertFlag == 2 || flags > 0)
				{
					if (vertFlag == 2)
					{
						triangleIndices[0].add(new Integer(vertices.size() - 3));
						triangleIndices[1].add(new Integer(vertices.size() - 2));
						triangleIndices[2].add(new Integer(vertices.size() - 1));
						++vertFlag;
					}
					else if (flags == 1)
					{
						// share 2 vertices of previous triangle
						triangleIndices[0].add(triangleIndices[1].get(triangleIndices[2].size() - 1));
						triangleIndices[1].add(triangleIndices[2].get(triangleIndices[2].size() - 1));
						triangleIndices[2].add(new Integer(vertices.size() - 1));
					}
					else
					{
						// share 2 vertices of previous triangle
						triangleIndices[0].add(triangleIndices[0].get(triangleIndices[2].size() - 1));
						triangleIndices[1].add(triangleIndices[2].get(triangleIndices[2].size() - 1));
						triangleIndices[2].add(new Integer(vertices.size() - 1));
					}
				}
				else
					vertFlag = 1;
			}
		}

		bs.finish();


		if (type == 5)
		{
			int rows = vertices.size() / cols;
			for (int row = 0; row < rows - 1; ++row)
			{
				for (int col = 0; col < cols - 1; ++col)
				{
					triangleIndices[0].add(new Integer(row * cols + col));
					triangleIndices[1].add(new Integer(row * cols + col + 1));
					triangleIndices[2].add(new Integer((row + 1) * cols + col));

					triangleIndices[0].add(new Integer(row * cols + col + 1));
					triangleIndices[1].add(new Integer((row + 1) * cols + col));
					triangleIndices[2].add(new Integer((row + 1) * cols + col + 1));
				}
			}
		}
		MeshShading ms = new MeshShading(type, vertices, triangleIndices,
				functions, functionCount);
		if (!ms.parseDictionary(d))
			ms = null;
		return ms;
	}


	/**
	 * Returns the triangle count of this mesh.
	 * @return triangle count of this mesh
	 */
	final int getTriangleCount()
	{
		return vertexIndices[0].size();
	}


	/**
	 * Returns the x-coordinate of one of this mesh's vertices.
	 * @param tri the number if the triangle (0 .. getTriangleCount()-1)
	 * @param vtx the number of the vertex(0, 1 or 2)
	 * @return x-coordinate of the queried vertex
	 */
	final float getVertexX(int tri, int vtx)
	{
		int idx = vertexIndices[vtx].get(tri).intValue();
		return vertices.get(idx).posX;
	}


	/**
	 * Returns the y-coordinate of one of this mesh's vertices.
	 * @param tri the number if the triangle (0 .. getTriangleCount()-1)
	 * @param vtx the number of the vertex(0, 1 or 2)
	 * @return y-coordinate of the queried vertex
	 */
	final float getVertexY(int tri, int vtx)
	{
		int idx = vertexIndices[vtx].get(tri).intValue();
		return vertices.get(idx).posY;
	}


	/**
	 * Returns the color of one of this mesh's vertices.
	 * @param tri the number if the triangle (0 .. getTriangleCount()-1)
	 * @param vtx the number of the vertex(0, 1 or 2)
	 * @return color of the queried vertex
	 */
	final FixedVector getColor(int tri, int vtx)
	{
		double in[] = new double[1];
		double out[] = new double[32]; // up to 32 color components

		int idx = vertexIndices[vtx].get(tri).intValue();
		FixedVector rgb = vertices.get(idx).color;

		if (functionCount != 0)
		{
			if (functionCount == 1)
			{
				// a single function yields all color components at once
				in[0] = rgb.values[0] / 65536.0;

				functions[0].evaluate(in, out);
				rgb = new FixedVector();

				for (int ib = 0; ib < 32; ++ib)
				{
					rgb.values[ib] = (int)(out[ib] * 65536.0);
				}
			}
			else
			{
				// one function per color component
				in[0] = rgb.values[0] / 65536.0;

				rgb = new FixedVector();
				for (int ib = 0; ib < functionCount; ++ib)
				{
					functions[ib].evaluate(in, out);
					rgb.values[ib] = (int)(out[0] * 65536.0);
				}
			}
		}
		return rgb;
	}


	/**
	 * Constructor for clone to allow modification.
	 */
	MeshShading()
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
		MeshShading ms = new MeshShading();
		super.copyTo(ms);

		ms.vertices = new Vector<MeshVertex>(vertices.capacity());
		int pos;
		for (pos = 0; pos < vertices.size(); ++pos)
			ms.vertices.add(vertices.get(pos));

		ms.vertexIndices = new Vector[vertexIndices.length];
		for (pos = 0; pos < vertexIndices.length; ++pos)
		{
			Vector<Integer> v1 = vertexIndices[pos];
			Vector<Integer> v2 = new Vector<Integer>(v1.capacity());
			for (int ib = 0; ib < v1.size(); ++ib)
			{
				Integer elem = (Integer)v1.elementAt(ib);
				v2.add(new Integer(elem.intValue()));
			}
			ms.vertexIndices[pos] = v2;
		}

		ms.functions = new PdfFunction[functions.length];
		for (pos = functions.length - 1; pos >= 0; --pos)
		{
			if (functions[pos] != null)
				ms.functions[pos] = (PdfFunction)functions[pos].clone();
		}
		ms.functionCount = functionCount;
		return ms;
	}
}
