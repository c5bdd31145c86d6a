package com.qo.android.quickword.spellcheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds cached results per paragraph key, the ignore list and the current engine. Results are
 * filtered against ignoredWords when built, and rebuilt on read after that list changes.
 */
public final class SpellCheckModel {
	// object empty constants
	static final String[] EMPTY_WORDS = {};
	static final int[] EMPTY_OFFSETS = {};
	// sentinel values
	public static final Integer NONE = -1;
	public static int MODE_CHECK = 0;
	public static int MODE_RECHECK = 1;

    final Map<String, SpellCheckResult> resultCache = new HashMap<String, SpellCheckResult>();    
    final Set<String> checkedWords = new HashSet<String>();
    final Set<String> ignoredWords = new HashSet<String>();
    // counters
    private volatile int revision = 0;
    volatile int operationCount = 0;
    static volatile int instanceCounter = 0;
    // engine state
    private SpellCheckEngine engine;
	SpellCheckListener[] listeners  = {};
    
    /** Retrieves spellcheck result for specified key or null if one is not present. */
	public final SpellCheckResult getResult(String key) {
    	SpellCheckResult result = this.resultCache.get(key);
    	if (result == null) {
    		return null;
    	}
    	// check revision
    	if (revision > result.revision) {
    		result = buildResult(result.key, result.offsets, result.words);
    		resultCache.put(key, result);
    	}
    	return result;
    }
    
    public final SpellCheckResult removeResult(String key) {
		return resultCache.remove(key);
	}

	/**
	 * Requests a spell check for specified text.
	 * 
	 * @param text words to verify
	 * @param uniqueKey key identifying the paragraph
	 * @param force whether the request goes to the front of the queue
	 */
	public final void requestCheck(String text, String uniqueKey, boolean force) {
		// create a request object
		final SpellCheckRequest request = new SpellCheckRequest(this, 0);
		request.paragraphKey = uniqueKey;
		request.text = text;
		// spell request
		engine.enqueue(request, force);
	}

	/**
	 * Requests suggestions for a word.
	 */
	public final void requestUpdate(final String word) {
		// create a request object
		final SpellCheckRequest request = new SpellCheckRequest(this, 1);
		request.key = word;
		// replace the pending request
		engine.setPendingRequest(request);
	}

	public final void requestIgnore(final String word) {
		final SpellCheckRequest request = new SpellCheckRequest(this, 2);
		// Lowercased, like the local ignore list, so ignoring is case-insensitive.
		request.key = word.toLowerCase();

		// add to engine queue
		engine.enqueue(request, false);
		
		// add to local ignore list
		addIgnoredWord(word);
	}

	public final void addIgnoredWord(final String word) {
		// Bumping the revision makes getResult rebuild every cached result on its next read.
		this.revision++;
		this.ignoredWords.add(word.toLowerCase());
	}

	/**
	 * Sets spell check engine used to handle requests.
	 * 
	 * @param value the new engine
	 */
	public final void setEngine(final SpellCheckEngine value) {
		// stop old engine
		if (engine != null && engine.isStarted() && !engine.stopRequested) {
			// The new engine is started here only when the old one was running; otherwise the
			// caller must start it. Words known as misspelled from the old engine are discarded
			// below.
			engine.stop();
			// bind a new engine instance
			engine = value;
			engine.start();
		} else {
			engine = value;
		}

		// flush & reset
		checkedWords.clear();
	}

	/**
	 * Returns the engine's pending count, or 0 when no engine is set.
	 */
	public final int getPendingCount() {
		return engine != null ? engine.getPriority() : 0;
	}

	/**
	 * Starts the engine thread.
	 */
	public final void startEngine() {
		// These engine calls need setEngine first; with no engine they throw NullPointerException.
		engine.start();
	}

	/**
	 * Stops the engine thread.
	 */
	public final void pauseEngine() {
		engine.stop();
	}

	/**
	 * Notifies the engine that SpellCheck has been enabled.
	 */
	public final void resumeEngine() {
		engine.onStart();
	}

	/**
	 * Notifies the engine that SpellCheck has been disabled.
	 */
	public final void stopEngine() {
		engine.onStop();
	}

	public final boolean isRunning() {
		return engine.isStarted();
	}

	public final void addListener(final SpellCheckListener listener) {
		int size = listeners.length + 1;
		List<SpellCheckListener> result = new ArrayList<SpellCheckListener>(size);
	    result.addAll(Arrays.asList(listeners));
	    result.add(listener);
	    
	    // A new array replaces the old one, so a loop already iterating listeners is unaffected.
	    listeners = result.toArray(new SpellCheckListener[result.size()]);
	}

	/**
	 * Creates a cached spell check result.
	 * 
	 * @param key result identifier
	 * @param offsets offsets of spell check results
	 * @param words the misspelled words
	 * @return result usable for caching
	 */
	SpellCheckResult buildResult(final String key, final int[] offsets, final String[] words) {
		// offsets must have at least words.length entries, parallel to words. Example: Teh at 0
		// and foo at 8 with teh ignored give offsets {8} and words {foo}. The revision is read
		// before filtering.
		final SpellCheckResult result;
		final int rev = revision;
		List<Integer> offList = new ArrayList<Integer>(offsets.length);
		List<String> wordList = new ArrayList<String>(offsets.length);
		for (int i = 0; i < words.length; i++) {
			if (!this.ignoredWords.contains(words[i].toLowerCase())) {
				offList.add(offsets[i]);
				wordList.add(words[i]);
			}
		}

		// create a result object
		int[] off = toIntArray(offList);
		String[] wrds = wordList.toArray(EMPTY_WORDS);
		result = new SpellCheckResult(key, off, wrds);
		result.revision = rev;
		
		return result;
	}
	
	private static int[] toIntArray(final List<Integer> list) {
		int[] ret;
		// An empty list shares EMPTY_OFFSETS instead of allocating.
		if (list.size() == 0) {
			ret = EMPTY_OFFSETS;
		} else {
			ret = new int[list.size()];
			int i = 0;
			for (final Integer e : list) {
				ret[i++] = e.intValue();
			}
		}
		return ret;
	}

	/**
	 * Returns whether provided string should be recognized as word that requires verification.
	 */
	static boolean isCheckableWord(final String word) {
		// Rejects single characters, anything with a non-letter, and all-uppercase words. Nasa is
		// checked; NASA, a1 and the empty string are not.
		if (word.length() == 1) {
			return false;
		}
		int uc = 0;
		for (int i = 0; i < word.length(); i++) {
			final char c = word.charAt(i);
			if (!Character.isLetter(c)) {
				return false;
			}
			if (Character.isUpperCase(c)) {
				uc++;
			}
		}
		return uc != word.length();
	}

}
