package com.qo.android.quickcommon.loader;

import java.util.concurrent.ThreadFactory;

/**
 * Implementation of ThreadFactory to create only thread with specified name
 */
final class LoaderThreadFactory implements ThreadFactory
{

    @Override
    public final Thread newThread(Runnable r)
    {
        // Every thread from this factory gets the same name, LoaderThread.
        return new Thread(r, "LoaderThread");
    }
}
