package com.qo.android.quickcommon.toolbox;

/**
 * Holds an alignment position.
 * 
 */
public final class AlignValue {

	/** Value for the alignment position as specified in {@link QOAlignView}. */
	public int	value;

	/**
	 * Copies only value. origin must be non-null.
	 */
	public AlignValue(final AlignValue origin) {
		this.value = origin.value;
	}

	/**
	 * Default constructor for this class.
	 */
	public AlignValue() {

	}

	/**
	 * Equal only for the same class with the same value.
	 */
	@Override
	public final boolean equals(final Object obj) {
		// Are they same class?
		if (obj != null && getClass() == obj.getClass()) {
			// Check individual parameters.
			if (this.value != ((AlignValue) obj).value) {
				return false;
			}
			return true;

		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return this.value;
	}

}
