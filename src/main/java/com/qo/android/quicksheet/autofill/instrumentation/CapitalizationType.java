package com.qo.android.quicksheet.autofill.instrumentation;

/**
 * Determines a simplest way of preserving cell capitalization case. Has some experimental status:
 * it may be a very primitive method of case-preserving, without analyzing word sequences and any other
 * linguistic rules. Counting single-letter cases: e.g. for "FOO" we have ALL_CAPITALS, and for "Foo" we have
 * FIRST_IS_CAPITAL. Spaces are counted as non-capital characters.
 *
 */
public enum CapitalizationType {
	UNKNOWN, ALL_SMALL, FIRST_IS_CAPITAL, ALL_CAPITALS, MIXED_FIRST_CAPITAL, MIXED_FIRST_LOWER;

	/**
	 * Detects the case of a string by counting its upper-case and other characters.
	 *
	 * @param s
	 *            - a non-empty string
	 * @return case, see {@link CapitalizationType}
	 * @see CapitalizationType
	 * @category API Main
	 */
	public static CapitalizationType detectCase(final String s) {
		/* experimental code; see comment for class for further estimation */
		if (s.length() == 0) {
			throw new RuntimeException("Sir, I don't know "
					+ "the case when you have to use this function for empty string. Should you check your code?");
		}
		// Anything not upper case counts as small, including digits, spaces and punctuation. So
		// "ABC1" is MIXED_FIRST_CAPITAL and "123" is ALL_SMALL.
		int allCaps = 0, small = 0;
		boolean firstCap = false;
		for (int i = 0; i < s.length(); i++) {
			char q = s.charAt(i);
			if (Character.isUpperCase(q)) {
				allCaps++;
				if (i == 0) {
					firstCap = true;
				}
			} else {
				small++;
			}
		}

		// Checked before FIRST_IS_CAPITAL, so the single letter "A" is ALL_CAPITALS.
		if (small == 0) {
			return CapitalizationType.ALL_CAPITALS;
		}
		if (allCaps == 0) {
			return CapitalizationType.ALL_SMALL;
		}
		if (firstCap && allCaps == 1) {
			return CapitalizationType.FIRST_IS_CAPITAL;
		}
		if (firstCap) {
			return CapitalizationType.MIXED_FIRST_CAPITAL;
		}
		return CapitalizationType.MIXED_FIRST_LOWER;
	}

	/**
	 * Applies a case to a string; only ALL_SMALL, FIRST_IS_CAPITAL and ALL_CAPITALS are supported.
	 *
	 * @param s
	 *            - a string
	 * @param type
	 *            - the case to apply
	 * @return the string in the given case
	 * @see CapitalizationType
	 * @category Experimental
	 */
	public static String applyCase(final String s, final CapitalizationType type) {
		String x = s;

		if (type == CapitalizationType.ALL_SMALL) {
			x = x.toLowerCase();
		} else if (type == CapitalizationType.FIRST_IS_CAPITAL) {
			// The rest of the string is lowercased, so "mcDonald" becomes "Mcdonald". An empty
			// string is returned as is.
			if (x.length() != 0) {
				String f = String.valueOf(x.substring(0, 1).toUpperCase());
				String l = String.valueOf(x.substring(1).toLowerCase());

				if (l.length() != 0) {
					x = f.concat(l);
				} else {
					x = new String(f);
				}
			}
		} else if (type == CapitalizationType.ALL_CAPITALS) {
			x = x.toUpperCase();
		} else {
			// UNKNOWN, both MIXED types and a null type all end up here.
			throw new RuntimeException("Can't process '" + String.valueOf(String.valueOf(type))
					+ "' capitalization type");
		}

		return x;
	}
}
