/*
 * Runs on the engine thread and takes one request at a time, a pending request before queued ones.
 * A spell-check request (type 0) has its text split into checkable, non-ignored words with their
 * offsets. Words already known as misspelled are published at once as a result, so their
 * underlines appear before the engine answers. Every request is then handed to onRequestDone. The
 * loop ends when isStopRequested reports a stop or finds this is no longer the engine's thread.
 */
package com.qo.android.quickword.spellcheck;

import java.util.ArrayList;
import java.util.List;

import com.google.android.apps.docs.lormelio.editor.tokenizer.WordTokenizer;

final class EngineLoop implements Runnable {
	private SpellCheckEngine engine;

	EngineLoop(final SpellCheckEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void run() {
		while (!engine.isStopRequested()) {
			SpellCheckRequest request = null;
			// fetch the request
			synchronized (engine.queue) {
				// Waits while nothing is queued or pending, and also while more than two tasks are
				// active; endTask notifies the queue when a slot frees up.
				while ((!engine.isStopRequested() && engine.queue.size() == 0 && engine.pendingRequest == null) || engine.activeTasks.get() > 2) {
					try {
						engine.queue.wait();
					}
					catch (InterruptedException e) {
						/* ignore */
					}
				}
				// bail out if engine requested it
				if (engine.isStopRequested()) {
					break;
				}
				// get request, respecting request priority
				if (engine.pendingRequest != null) {
					// The single pending request is served before anything in the FIFO queue.
					request = engine.pendingRequest;
					engine.pendingRequest= null;
				} else {
					request = engine.queue.remove(0);
				}
			}

			// start spell checking
			if (request.type == 0) {
				ArrayList<String> words = new ArrayList<String>();
				ArrayList<Integer> positions = new ArrayList<Integer>();
				String sequence = request.text;
				WordTokenizer tokenizer = new WordTokenizer(sequence);
				while (tokenizer.hasToken()) {
					String word = tokenizer.currentToken();
					// only add words that should be verified and have
					// not been ignored throughout the application
					if (SpellCheckModel.isCheckableWord(word) && !engine.model.ignoredWords.contains(word.toLowerCase())) {
						words.add(word);
						positions.add(tokenizer.currentPosition());
					}
					tokenizer.advance();
				}

				request.words = words;
				request.positions = positions;

				// keep only words already reported as misspelled
				List<Integer> off = new ArrayList<Integer>();
				List<String> wrds = new ArrayList<String>();
				for (int i = 0; i < request.positions.size(); i++) {
					String word = request.words.get(i);
					// A word counts as known only after an earlier engine result added it to
					// checkedWords; with words [teh, cat] and only teh in that set, offsets holds
					// just the offset of teh.
					if (engine.model.checkedWords.contains(word) && !engine.model.ignoredWords.contains(word.toLowerCase())) {
						off.add(request.positions.get(i));
						wrds.add(word);
					}
				}

				if (!off.isEmpty()) {
					// offset cache
					final int[] offsets = new int[off.size()];
					for (int di = 0; di < offsets.length; di++) {
						offsets[di] = off.get(di);
					}

					// push result to cache
					SpellCheckModel model = engine.model;
					SpellCheckResult result = model.buildResult(request.paragraphKey, 
							offsets, wrds.toArray(new String[wrds.size()]));
					model.resultCache.put(result.key, result);

					// call the listener
					for (SpellCheckListener sl : model.listeners) {
						sl.onUpdate();
					}
				}
			}

			engine.onRequestDone(request);
		}
	}
}
