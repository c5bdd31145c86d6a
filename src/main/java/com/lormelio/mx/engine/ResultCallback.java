package com.lormelio.mx.engine;

/**
 * 
 * Callback interface for listening to completion of a background operation.
 * 
 * @param <V>
 *            type of the result passed to listener
 */
public interface ResultCallback<V> {

    /**
     * Called on successful completion of operation
     */
    void onResult(V result);

    /**
     * Called on error
     */
    void onError(Exception e);

}
