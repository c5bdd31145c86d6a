/*
 * Background thread that lets touch events settle before dispatching them to a SheetController.
 * postEvent stores only the latest event, overwriting any pending one, and wakes the thread. The
 * thread then waits 200 ms, takes whatever event is pending at that point, clears it and hands it
 * to the controller through runWithSheetView. Pending state is guarded by stateLock, while
 * notifyLock and delayLock serve only for waiting.
 */
package com.qo.android.quicksheet;

import android.view.MotionEvent;
import android.view.View;

/* package */final class TouchDispatchThread extends Thread {

    private View pendingView;
    private MotionEvent pendingEvent;
    private int pendingX;
    private int pendingY;
    final SheetController owner;

    private final Object stateLock = new Object();
    /**
     * startThread checks and sets this flag under stateLock, so start runs at most once and a
     * second call returns instead of throwing IllegalThreadStateException.
     */
    private boolean started;

    // listens for events
    private final Object notifyLock = new Object();

    // delays the dispatch of a pending event
    private final Object delayLock = new Object();

    TouchDispatchThread(SheetController sheetController) {
        this.owner = sheetController;
    }

    public final void startThread() {
        synchronized (stateLock) {
            if (started) {
                return;
            }
            started = true;
        }
        super.start();
    }

    final void postEvent(View view, MotionEvent event, int x, int y) {
        synchronized (stateLock) {
            pendingView = view;
            pendingEvent = event;
            pendingX = x;
            pendingY = y;
        }
        synchronized (notifyLock) {
            // A notify reaches the thread only while it waits on notifyLock; if it is busy, the
            // event stays pending and is found in the current cycle or after the 10 s timeout.
            notifyLock.notify();
        }
    }

    @Override
    public final void run() {
        View view;
        MotionEvent event;
        int x;
        int y;

        // The loop runs until the thread is interrupted.
        while (true) {

            synchronized (notifyLock) {
                try {
                    // we should get an event
                    notifyLock.wait(10000);
                } catch (InterruptedException ie) {
                    // An interrupt during either wait ends the thread; other Throwables are
                    // ignored and the loop continues.
                    return;
                } catch (Throwable th) {}
            }

            synchronized (stateLock) {
                // With no pending event, as after a plain timeout, the loop returns to waiting.
                if (pendingEvent == null) {
                    continue;
                }
            }

            synchronized (delayLock) {
                try {
                    // Nothing notifies delayLock, so this normally waits the full 200 ms; events
                    // posted meanwhile replace the pending one and only the latest is dispatched.
                    delayLock.wait(200);
                } catch (InterruptedException ie) {
                    return;
                } catch (Throwable e) {}
            }

            // Reading and clearing happen under one hold of stateLock, so an event posted
            // concurrently is either taken here or left pending for the next cycle.
            synchronized (stateLock) {
                view = this.pendingView;
                event = this.pendingEvent;
                x = this.pendingX;
                y = this.pendingY;

                synchronized (stateLock) {
                    pendingView = null;
                    pendingEvent = null;
                    pendingX = 0;
                    pendingY = 0;
                }
            }

            // Dispatch happens outside stateLock, so postEvent is not blocked while the controller
            // handles the touch.
            owner.runWithSheetView(new TouchDispatchRunnable(this, view, event, x, y));
        }
    }
}
