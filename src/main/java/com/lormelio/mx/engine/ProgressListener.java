package com.lormelio.mx.engine;

/**
 * onError passes a RecoverableError; calling one of its choice methods opens its condition.
 */
public interface ProgressListener {

    /**
     * @param bytesTransferred
     *            how many bytes has already been transferred.
     */
    public void onProgress(long bytesTransferred);

    public void onError(RecoverableError error);

    public void onItemStarted(String itemName, long totalByteSize);

    /**
     * @param itemName
     *            name of a current item
     * @param itemBytesTransferred
     *            How much is already transferred from and item
     * @param itemTotalByteSize
     *            Total size of the item.
     */
    public void onItemProgress(String itemName, long itemBytesTransferred, long itemTotalByteSize);

    /**
     * Reports whether the transfer was cancelled.
     */
    public void onFinished(boolean cancelled);
}
