package com.lormelio.mx.engine;

/**
 * CallableTask implements this and reports a cancellation to its listener as a
 * CancellationException.
 */
public interface Cancellable {

    /**
     * Cancels this object's work. Once cancelled, it no longer delivers
     * results.
     */
    void cancel();
}
