/*
 * Records which ToolboxActionListener callbacks have arrived, each as a volatile flag. onRedo sets
 * started, onActionEnd sets paused, onSelectionChanged sets stopped and onRefresh sets finished.
 * The other callbacks do nothing, and no flag is ever reset. The shared instance lives in
 * QSStateListenerHolder. Only finished can be read, and isFinishedAndSupported also requires
 * ScreenSizeUtils.isEditable().
 */
package com.qo.android.quicksheet;

import com.qo.android.quicksheet.listeners.ToolboxActionListener;
import com.qo.android.utils.ScreenSizeUtils;

public final class QSStateListener implements ToolboxActionListener
{
    private volatile boolean finished = false;
    private volatile boolean started = false;
    private volatile boolean paused = false;
    private volatile boolean stopped = false;

    /**
     * Package-private entry used by QSStateListenerHolder, while the no-argument constructor stays
     * private.
     */
    QSStateListener(byte marker)
    {
        this();
    }

    private QSStateListener()
    {
    }

    public static QSStateListener getInstance()
    {
        return QSStateListenerHolder.instance;
    }

    @Override
    public final void onActionStart()
    {
    }

    @Override
    public final void onRedo()
    {
        started = true;
    }

    @Override
    public final void onUndo()
    {
    }

    @Override
    public final void onSelectionChanged()
    {
        stopped = true;
    }

    @Override
    public final void onActionEnd()
    {
        paused = true;
    }

    @Override
    public final void onRefresh()
    {
        finished = true;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final boolean isFinishedAndSupported()
    {
        return ScreenSizeUtils.isEditable() && finished;
    }
}
