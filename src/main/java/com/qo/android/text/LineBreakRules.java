package com.qo.android.text;

/**
 * Where a line may break besides spaces and tabs.
 */
final class LineBreakRules {

	private LineBreakRules() {
	}

	/** Whether a line may break after ch: after hyphens and slashes, and between CJK characters. */
	static boolean canBreakAfter(char ch) {
		switch (ch) {
			case '-':
			case '\u2010': // hyphen
			case '\u2013': // en dash
			case '\u2014': // em dash
			case '/':
			case '\u00AD': // soft hyphen
			case '\u200B': // zero width space
				return true;
			default:
				return ch >= '\u2E80' && ch <= '\u9FFF' // CJK radicals, punctuation, kana, ideographs
						|| ch >= '\uAC00' && ch <= '\uD7A3' // hangul syllables
						|| ch >= '\uF900' && ch <= '\uFAFF' // CJK compatibility ideographs
						|| ch >= '\uFF00' && ch <= '\uFFEF'; // full width forms
		}
	}
}
