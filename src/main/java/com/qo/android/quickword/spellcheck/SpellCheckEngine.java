package com.qo.android.quickword.spellcheck;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs an EngineLoop thread over a request queue while subclasses do the checking. The queue
 * object is both the lock and the wait monitor for the loop.
 */
public abstract class SpellCheckEngine {
	private final int id;
	SpellCheckModel model;
	final LinkedList<SpellCheckRequest> queue;
	AtomicInteger activeTasks;
	volatile boolean stopRequested;
	/** Pending request that overrides regular FIFO order processing */
	volatile SpellCheckRequest pendingRequest;
	private volatile Thread thread;

	/**
	 * Creates a new engine instance.
	 * 
	 * @param model the model maintaining engine state
	 */
	public SpellCheckEngine(SpellCheckModel model) {
		this.model = model;
		// queue + counters
		this.queue = new LinkedList<SpellCheckRequest>();
		this.activeTasks = new AtomicInteger();
		// loop state
		this.stopRequested = false;
		this.pendingRequest = null;
		// used in the thread name
		this.id = SpellCheckModel.instanceCounter++;
	}

	/**
	 * Sets up the engine for work.
	 */
	public final void start() {
		// check if call is valid
		activeTasks.set(0);
		if (this.thread != null) {
			throw new IllegalStateException("SpellCheckEngine is already started!");
		}

		// create a new thread
		thread = new Thread(new EngineLoop(this));
		thread.setName("SpellCheck-" + id);
		// Cleared before the thread starts; otherwise an earlier stop would end the new loop at
		// once.
		stopRequested = false;
		thread.start();
	}

	/** Stops the engine, notifies any sleeping threads using this engine. */
	public final void stop() {
		stopRequested = true;
		synchronized (queue) {
			queue.notifyAll();
		}
		// The old thread is not joined and may finish its current request. Clearing the field lets
		// start() run again, and ends the old loop even when start() clears stopRequested before
		// that loop reads it.
		this.thread = null;
	}

	/** Whether the loop on the calling thread is to end: a stop was asked, or it is no longer the engine's thread. */
	final boolean isStopRequested() {
		return stopRequested || thread != Thread.currentThread();
	}

	/** Adds a request to queue. */
	public final void enqueue(final SpellCheckRequest request, final boolean force) {
		synchronized (queue) {
			if (force) {
				queue.add(0, request);
			} else {
				queue.add(request);
			}
			// notify engine about the request
			queue.notifyAll();
		}
	}
	
	public final void setPendingRequest(final SpellCheckRequest request) {
		synchronized (queue) {
			this.pendingRequest = request;
			// notify engine about the request
			queue.notifyAll();
		}
	}

	/**
	 * Processes the result from engine.
	 * 
	 * @param request the result from engine processing
	 */
	protected final void process(final SpellCheckRequest request) {
		SpellCheckModel model = this.model;
		if (request.type == 0) {
			// extract offsets and words
			int i = 0, j = 0;
			int[] offsets = SpellCheckModel.EMPTY_OFFSETS;
			String[] words = SpellCheckModel.EMPTY_WORDS;
			// resultCount must equal the number of positions not equal to NONE, because the arrays
			// are sized by it. With zero, the shared empty arrays are used.
			if (request.resultCount > 0) {
				offsets = new int[request.resultCount];
				words = new String[request.resultCount];
			}
			while (i < request.positions.size()) {
				if (!request.positions.get(i).equals(SpellCheckModel.NONE)) {
					offsets[j] = request.positions.get(i);
					words[j] = request.words.get(i);
					// Remembered as misspelled, so later checks can show this word before the
					// engine replies.
					this.model.checkedWords.add(words[j]);
					j++;
				}
				i++;
			}

			// cache the result
			SpellCheckResult result = model.buildResult(request.paragraphKey, offsets, words);
			model.resultCache.put(result.key, result);

			// call the listener
			for (SpellCheckListener sl : model.listeners) {
				sl.onUpdate();
			}
		} else if (request.type == 1) {
			for (SpellCheckListener sl : model.listeners) {
				sl.onSuggestionsReady(request.key, request.suggestions);
			}
		} else if (request.type == 2) {
			// nothing to notify for ignore requests
		}
	}

	/** Event method called whenever a request has been processed. */
	protected void onRequestDone(final SpellCheckRequest request) {}

	/**
	 * While more than two tasks are active, the loop takes no new requests; endTask wakes it.
	 */
	protected final void beginTask() {
		activeTasks.incrementAndGet();
	}

	protected final void endTask() {
		activeTasks.decrementAndGet();

		// notify engine that a slot has been freed up
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	/** Called when spell checking is enabled. */
	public abstract void onStart();

	/** Called when spell checking is disabled. */
	public abstract void onStop();

	public abstract int getPriority();

	/** Returns whether the engine thread is set. */
	public final boolean isStarted() {
		return thread != null;
	}
}
