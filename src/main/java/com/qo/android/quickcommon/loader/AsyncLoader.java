package com.qo.android.quickcommon.loader;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every task runs one at a time, in submission order, on the single loader thread, wrapped so that
 * its failures become handler messages.
 */
public final class AsyncLoader
{

    /** Single thread used for loading */
    private static final ExecutorService executor = Executors.newFixedThreadPool(1, new LoaderThreadFactory());

    /**
     * This method runs a new task, which will be executed in loader thread.
     * 
     * @param task the task to be executed
     */
    public static void execute(Runnable task)
    {
        // With no handler, failures are only logged and no message is sent.
        AsyncLoader.execute(task, null);
    }

    /**
     * This method runs a new task, which will be executed in loader thread.
     * 
     * @param task the task to be executed
     * @param handler handler for exception messages
     */
    public static void execute(Runnable task, Handler handler)
    {
        executor.execute(new HandlerRunnable(handler, task));
    }
}
