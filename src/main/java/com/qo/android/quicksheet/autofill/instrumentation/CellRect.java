package com.qo.android.quicksheet.autofill.instrumentation;

/** @category Utils */
public final class CellRect implements Cloneable {

	/* see comment for clone() in Object */
	@Override
	public final Object clone() {
		// Delegates to copy so both calls behave the same.
		return copy();
	}

	/** @category Setter */
	public final void set(final int rowStart, final int rowEnd, final int colStart, final int colEnd) {
		this.rowStart = rowStart; this.rowEnd = rowEnd; this.colStart = colStart; this.colEnd = colEnd;
	}

	/** @category Queries */
	public final boolean isValid() {
		return (rowStart >= 0) && (rowEnd >= 0) && (colStart >= 0) && (colEnd >= 0);
	}

	/** @category Queries */
	public final boolean isNonEmpty() {
		// True only when both the rows and the columns differ, as in rows 1->3 with columns 2->4.
		// A single row or column such as rows 4->4 with columns 1->5 gives false.
		return (rowStart != rowEnd && colStart != colEnd);
	}

	/** @category Getters */
	public final int getRowStart() {
		return rowStart;
	}

	/** @category Getters */
	public final int getRowEnd() {
		return rowEnd;
	}

	/** @category Getters */
	public final int getColStart() {
		return colStart;
	}

	/** @category Getters */
	public final int getColEnd() {
		return colEnd;
	}

	/** @return 1, when start <= end for both rows and columns; -1 otherwise */
	public final int getDirection() {
		// Mixed orders, such as ascending rows with descending columns, also give -1, the same as
		// a fully reversed rectangle.
		return (rowStart <= rowEnd && colStart <= colEnd) ? 1 : -1;
	}
	
	/**
	 * @return <code>true</code>, if all coordinates of the rectangle are equal, <code>false</code>, otherwise 
	 * @category Queries
	 * */
	@Override
	public final boolean equals(Object m) {
		if (m instanceof CellRect) { 
			CellRect n = (CellRect) m;
			return rowStart == n.rowStart && 
					rowEnd == n.rowEnd && 
					colStart == n.colStart && 
					colEnd == n.colEnd; 
		}
		return false;
	}

	/**
	 * @category Debugging
	 */
	@Override
	public final String toString() {
		return	"row: " + rowStart + "->" + rowEnd +
				", col:" + colStart + "->" + colEnd;
	}

	/** Swaps rows/cols starts/ends so: rowStart <= rowEnd; colStart <= colEnd */
	public final void normalize() {
		int tmp;
		tmp = this.rowStart;
		// tmp keeps the old start so the end is compared with it after the start is overwritten.
		// Rows 7->3 become 3->7.
		this.rowStart = (this.rowStart < this.rowEnd) ? this.rowStart : this.rowEnd;
		this.rowEnd = (this.rowEnd > tmp) ? this.rowEnd : tmp;
		tmp = this.colStart;
		this.colStart = (this.colStart < this.colEnd) ? this.colStart : this.colEnd;
		this.colEnd = (this.colEnd > tmp) ? this.colEnd : tmp;
	}

	/**
	 * Returns a shallow copy of this rectangle.
	 */
	public final CellRect copy() {
		CellRect sr = null;
		try {
			// All fields are ints, so the copy shares nothing with the original.
			sr = (CellRect) super.clone();
		} catch (CloneNotSupportedException e) {
			/* not thrown: the class implements Cloneable */
		}
		return sr;
	}

	/**
	 * @category Fields
	 * */
	private int rowStart;
	 /**
	 * @category Fields
	 * */
	private int rowEnd;
	 /**
	 * @category Fields
	 * */
	private int colStart;
	 /**
	 * @category Fields
	 * */
	private int colEnd;
}
