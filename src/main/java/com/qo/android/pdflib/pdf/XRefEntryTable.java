package com.qo.android.pdflib.pdf;

import java.util.Arrays;

/**
 * xref table in a pdf file.
 */
final class XRefEntryTable {
	public int size = 0;

	/** The offsets of the objects. */
	public int[] offsets;

	/** The generation numbers of the objects. */
	public short[] generations;

	/** The types of the objects. */
	public byte[] types;

	/** Create or enlarge the table. */
	final void resize(int newSize) {
		// newSize must be at least size. A smaller value makes the copy or the fill throw.
		int[] newOffsets = new int[newSize];
		short[] newGenerations = new short[newSize];
		byte[] newTypes = new byte[newSize];

		// While size is 0 the old arrays may still be null, so nothing is copied.
		if (this.size > 0) {
			System.arraycopy(offsets, 0, newOffsets, 0, this.size);
			System.arraycopy(generations, 0, newGenerations, 0, this.size);
			System.arraycopy(types, 0, newTypes, 0, this.size);
		}

		// New slots start with offset -1, generation 0 and type 0.
		Arrays.fill(newOffsets, this.size, newSize, -1);
		Arrays.fill(newGenerations, this.size, newSize, (short) 0);
		Arrays.fill(newTypes, this.size, newSize, (byte) 0);

		offsets = newOffsets;
		generations = newGenerations;
		types = newTypes;
		this.size = newSize;
	}
}
