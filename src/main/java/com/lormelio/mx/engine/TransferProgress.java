package com.lormelio.mx.engine;

/**
 * A basic Progress class to report bytes read during a transfer.
 */
public class TransferProgress {
    final ProgressListener listener;
    final MxFile file;

    TransferProgress(LocalFileSystem localFileSystem, ProgressListener progressListener, MxFile mxFile) {
        this.listener = progressListener;
        this.file = mxFile;
    }

    /**
     * Reports bytes read from the input stream.
     * 
     * @param readFromStream The current value of bytes read from the stream;
     */
    public void reportProgress(long readFromStream) {
        // The listener is optional. The running byte total goes out as the item size, once per
        // chunk written.
        if (listener != null) {
            listener.onItemStarted(file.getName(), readFromStream);
        }
    }
}
