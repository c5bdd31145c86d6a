package com.qo.android.quickword.spellcheck;

import java.util.List;

/**
 * A request handled by the spell check engine.
 */
public final class SpellCheckRequest {
	// fields used for spell checking
	String paragraphKey;
	String text;
	List<String> words;
	List<Integer> positions;
	// number of spellcheck errors
	int resultCount;
	// fields used for suggestion lookup
	String key;
	String[] suggestions;
	/** Request type, may be 0 for spell check, 1 for fetching suggestions, 2 for ignoring a word */
	public final int type;
	/** Operation sequence number (ascending) */
	public final int sequence;
	
	/**
	 * type selects which fields are used: paragraphKey and text for 0, key for 1 and 2. Sequence
	 * numbers ascend per model in creation order.
	 */
	SpellCheckRequest(final SpellCheckModel checker, final int type) {
		this.type = type;
		this.sequence = checker.operationCount++;
	}
}
