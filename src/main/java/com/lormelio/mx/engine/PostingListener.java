/*
 * Relays progress callbacks from the thread doing the work to the engine's handler. Each method
 * wraps its arguments in a notifier Runnable and posts it, and that notifier later calls the same
 * method on the wrapped listener. The listener field is package-visible so those notifiers can
 * reach it.
 */
package com.lormelio.mx.engine;

final class PostingListener implements ProgressListener {

    public PostingListener(FileOperationManager engine, ProgressListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    private FileOperationManager engine;

    final ProgressListener listener;

    @Override
    public final void onProgress(final long count) {

        engine.handler.post(new ProgressNotifier(this, count));
        // The yield hints to the scheduler to let other threads run between frequent progress
        // reports.
        Thread.yield();
    }

    @Override
    public final void onItemStarted(final String itemName,
                                    final long itemSize) {

        engine.handler.post(new ItemStartedNotifier(this, itemName, itemSize));
        Thread.yield();
    }

    @Override
    public final void onItemProgress(final String itemName,
                                     final long completedSize,
                                     final long itemSize) {

        engine.handler.post(new ItemProgressNotifier(this, itemName, completedSize, itemSize));
        Thread.yield();
    }

    @Override
    public final void onError(final RecoverableError error) {

        engine.handler.post(new ErrorNotifier(this, error));
        Thread.yield();
    }

    @Override
    public final void onFinished(final boolean wasCancelled) {

        engine.handler.post(new FinishedNotifier(this, wasCancelled));
        Thread.yield();
    }

}
