package com.lormelio.mx.engine;

/**
 * Listens for progress on a file or some such and applies an offset to any progress.
 */
public final class OffsetProgressListener implements ProgressListener {

    private final ProgressListener delegate;
    /**
     * Sum of every positive report before the most recent one.
     */
    private long base = 0;

    private long last = 0;

    /**
     * Creates a new progress listener that uses a delegate to report progress.
     * 
     * @param progressListener Any listener to forward progress to
     * @param startingSize The size of the file that will not be reported
     */
    public OffsetProgressListener(ProgressListener progressListener, long startingSize) {
        delegate = progressListener;
        // The starting size is forwarded once, unchanged, before any offset applies.
        delegate.onProgress(startingSize);
    }

    @Override
    public final void onProgress(long read) {
        // Zero or negative values pass straight through and leave base and last untouched.
        if (read <= 0) {
            delegate.onProgress(read);
            return;
        }
        // Each positive report folds the previous one into base. Reports of 100 then 50 give base
        // 0 then 100, so the delegate sees totals 100 and 150. They go out as item progress,
        // because the delegate's onProgress sets the overall total (ProgressReporter's maximum).
        base += last;
        last = read;
        delegate.onItemProgress(null, base, base + read);
    }
    
    /**
     * Notifies the listener that progress was made.
     * 
     * @param size The new read position of the stream
     */
    public final void advance(long size) {
        delegate.onProgress(base + size);
    }

    @Override
    public final void onItemStarted(String name, long size) {        
        delegate.onItemStarted(name, base + size);
    }

    @Override
    public final void onItemProgress(String name, long processed, long total) {
        delegate.onItemProgress(name, base + processed, base + total);
    }

    @Override
    public final void onError(RecoverableError error) {
        delegate.onError(error);
    }

    @Override
    public final void onFinished(boolean success) {
        delegate.onFinished(success);
    }

    /**
     * Resets the last reported size so that it is not added to the base again.
     */
    public final void reset() {
        // The next positive report then adds nothing from before into base.
        last = 0;
    }
}
