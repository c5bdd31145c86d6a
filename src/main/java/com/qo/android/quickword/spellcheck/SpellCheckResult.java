package com.qo.android.quickword.spellcheck;

/**
 * offsets and words are parallel, and word i spans from offset i up to that offset plus its
 * length. Count and emptiness come from offsets.
 */
public final class SpellCheckResult {
	/** Identifying key of paragraph represented by the result */
	public final String key;
	/** Raw array of offsets of words within given paragraph. */
	final int[] offsets;
	/** Raw array of words */
	public final String[] words;
	/** Revision of the ignore list the result was built with */
	int revision;

	public SpellCheckResult(final String key, final int[] offsets, final String[] words) {
		this.key = key;
		this.offsets = offsets;
		this.words = words;
	}

	public final boolean isEmpty() {
		return offsets.length == 0;
	}

	public final int getWordCount() {
		return offsets.length;
	}

	public final int getOffset(final int i) {
		return offsets[i];
	}

	public final int getWordLength(final int i) {
		return words[i].length();
	}
}
