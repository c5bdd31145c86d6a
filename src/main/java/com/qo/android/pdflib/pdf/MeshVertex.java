/*
 * Holds one decoded shading mesh vertex: its position and color.
 */
package com.qo.android.pdflib.pdf;

public final class MeshVertex
{
	float posX;
	float posY;
	/**
	 * Component values are scaled by 65536 when decoded from the stream.
	 */
	FixedVector color;
}
