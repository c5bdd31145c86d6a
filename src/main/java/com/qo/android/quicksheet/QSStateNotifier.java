/*
 * Broadcasts state events to the registered ToolboxActionListeners, each notify method calling one
 * callback on every listener. Started calls onRedo, paused onActionEnd, stopped
 * onSelectionChanged, finished onRefresh and reset onUndo. Out of memory logs first and then calls
 * onActionStart. The pairing matches the flags of QSStateListener, so notifyFinished is what lets
 * QSBarView.enableIfAllowed succeed once that listener is registered.
 */
package com.qo.android.quicksheet;

import com.qo.android.quicksheet.listeners.ToolboxActionListener;
import com.qo.logger.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QSStateNotifier
{
    /**
     * A copy-on-write list lets listeners be added or cleared during a notification; a running
     * loop keeps the snapshot taken when it began.
     */
    private final List<ToolboxActionListener> listeners = new CopyOnWriteArrayList<ToolboxActionListener>();

    QSStateNotifier(byte marker)
    {
        this();
    }

    private QSStateNotifier()
    {
    }

    public final void addListener(ToolboxActionListener listener)
    {
        listeners.add(listener);
    }

    public final void clearListeners()
    {
        listeners.clear();
    }

    public final void notifyStarted()
    {
        for (ToolboxActionListener listener : listeners)
        {
            listener.onRedo();
        }
    }

    public final void notifyPaused()
    {
        for (ToolboxActionListener listener : listeners)
        {
            listener.onActionEnd();
        }
    }

    public final void notifyStopped()
    {
        for (ToolboxActionListener listener : listeners)
        {
            listener.onSelectionChanged();
        }
    }

    public final void notifyFinished()
    {
        for (ToolboxActionListener listener : listeners)
        {
            listener.onRefresh();
        }
    }

    public final void notifyReset()
    {
        for (ToolboxActionListener listener : listeners)
        {
            listener.onUndo();
        }
    }

    public final void notifyOutOfMemory()
    {
        Logger2.verbose("TESTPOINT: INSUFFICIENT MEMORY TO RENDER FILE");
        for (ToolboxActionListener listener : listeners)
        {
            listener.onActionStart();
        }
    }
}
