package com.qo.android.quicksheet.autofill.instrumentation;

/**
 * An autofill selection: its origin and target rectangles.
 *
 */
public final class FillSelection implements Cloneable {
	/**
	 * @category Constructor
	 */
	public FillSelection() {
		// Both rectangles start with every coordinate 0.
		origin = new CellRect();
		target = new CellRect();
	}

	/**
	 * @category Getter
	 */
	public final boolean isExpanded() {
		return expanded;
	}

	/**
	 * Sets whether the selection is expanded.
	 *
	 * @category Setter
	 * @param expanded
	 */
	public final void setExpanded(final boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * @category Getter
	 */
	public final boolean isLocked() {
		return locked;
	}

	/**
	 * @category Setter
	 * @param locked
	 */
	public final void setLocked(final boolean locked) {
		this.locked = locked;
	}

	/**
	 * @category Setters
	 * @param rowLo
	 * @param rowHi
	 * @param colLo
	 * @param colHi
	 */
	public final void setOrigin(final int rowLo, final int rowHi, final int colLo, final int colHi) {
		this.origin.set(rowLo, rowHi, colLo, colHi);
	}

	/**
	 * @category Setter
	 * @param rowLo
	 * @param rowHi
	 * @param colLo
	 * @param colHi
	 */
	public final void setTarget(final int rowLo, final int rowHi, final int colLo, final int colHi) {
		this.target.set(rowLo, rowHi, colLo, colHi);
	}

	/**
	 * Throws when a rectangle has negative coordinates, or when rows and columns of a rectangle both differ.
	 */
	public final void validate() {
		boolean allDataOk = origin.isValid() && target.isValid();

		if (!allDataOk) {
			throw new RuntimeException("Some vars were not initialized");
		}

		// Each rectangle must stay in one row or one column. Rows 2->5 with columns 1->1 pass;
		// rows 2->5 with columns 1->3 throw.
		if (origin.isNonEmpty() || target.isNonEmpty()) {
			throw new RuntimeException("Orig/Target col/row start/end: may not differ at the same time");
		}
	}

	/**
	 * Getter of 'origin' rectangle
	 * @return origin rectangle without modification
	 * @category Getter
	 */
	public final CellRect getOrigin() {
		// Returns the stored rectangle itself, so changes through it change this selection.
		return origin;
	}

	/**
	 * Getter of 'target' rectangle
	 * @return target rectangle without modification
	 * @category Getter
	 */
	public final CellRect getTarget() {
		return target;
	}

	/**
	 * @category Debugging
	 */
	@Override
	public final String toString() {
		return "orig: (" + String.valueOf(String.valueOf(origin)) + "), " + "target: (" + String.valueOf(String.valueOf(target)) + ")";
	}

	/**
	 * @category Fields
	 * */
	private final CellRect origin;
	/**
	 * @category Fields
	 * */
	private final CellRect target;

	/**
	 * @category Fields
	 * */
	private boolean expanded;
	/**
	 * @category Fields
	 * */
	private boolean locked;
}
