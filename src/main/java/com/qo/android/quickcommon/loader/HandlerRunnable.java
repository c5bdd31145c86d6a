/*
 * Runs a task on the loader thread and turns a failure into a Message for an optional Handler. The
 * message is made before the task runs and its what code starts at -1. Each catch branch replaces
 * that code with one for its exception type. The finally block sends the message only when the
 * code is one of the six failure codes. Because the last catch takes any Throwable, run never
 * throws.
 */
package com.qo.android.quickcommon.loader;

import android.os.Handler;
import android.os.Message;

import com.qo.android.utils.ForceCloseException;
import com.qo.logger.Logger2;

import java.io.IOException;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;

/**
 * Class to run the task and process exceptions. If exception occurs, then message according to exception type will be sent to handler.
 */
final class HandlerRunnable implements Runnable
{

    /** task to be executed */
    private Runnable task;

    /** handler notified about document opening errors */
    private Handler handler;

    /**
     * ctor.
     * 
     * @param handler message handler.
     * @param task loading file (document open task)
     */
    HandlerRunnable(Handler handler, Runnable task)
    {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void run()
    {
        Message message;
        // Without a handler a plain Message is still made so that the catch branches can set a
        // code on it, but that message is never sent.
        if (handler != null)
        {
            message = handler.obtainMessage();
        }
        else
        {
            message = new Message();
        }
        // -1 marks success. It is not among the codes checked in the finally block, so a task that
        // finishes normally sends nothing from here.
        message.what = -1;
        try
        {
            task.run();
        }
        catch (final ForceCloseException e)
        {
            Logger2.info("TESTPOINT: Interrupt" + e.getMessage());
            Logger2.info("Interrupt opening document");
            message.what = 14;
        }
        catch (final InvalidFormatException e)
        {
            Logger2.error("TESTPOINT: " + e.getMessage());
            Logger2.error("Error opening document: ", e);
            message.what = 53;
        }
        catch (final StorageException e)
        {
            Logger2.error("TESTPOINT: " + e.getMessage());
            Logger2.error("Error opening document StorageException: ", e);
            // Only an IOException cause whose message contains the no-space text gets code 101.
            // For example, DocumentLoadTask wraps a failed load's IOException in a
            // StorageException, so a full device gives 101 and other storage errors give 15.
            if (e.getCause() instanceof IOException && e.getCause().getMessage() != null
                    && e.getCause().getMessage().contains("No space left on device"))
            {
                message.what = 101;
            }
            else
            {
                message.what = 15;
            }
        }
        catch (final EncryptedDocumentException e)
        {
            Logger2.error("TESTPOINT: " + e.getMessage());
            Logger2.error("Error opening document: ", e);
            message.what = 98;
        }
        catch (final OutOfMemoryError e)
        {
            // Free and total heap sizes are only logged; the code is 16 whatever their values.
            final long freeMem = Runtime.getRuntime().freeMemory();
            Logger2.debug("Runtime.getRuntime().freeMemory() " + freeMem);
            final long memory = Runtime.getRuntime().totalMemory();
            Logger2.debug("Runtime.getRuntime().totalMemory() " + memory);
            Logger2.error("TESTPOINT: DIALOG_OUT_OF_MEMORY_MESSAGE");
            Logger2.error("Error opening document due to unsufficient memory: ", e);
            message.what = 16;
        }
        catch (final Throwable e)
        {
            // Any exception or error not caught above is reported as 15 instead of escaping the
            // executor thread.
            Logger2.error("TESTPOINT: " + e.getMessage());
            Logger2.error("Error opening document Throwable: ", e);
            message.what = 15;
        }
        finally
        {
            // only error results are reported to the handler
            if (handler != null)
            {
                if (message.what == 16
                        || message.what == 101
                        || message.what == 15
                        || message.what == 14
                        || message.what == 98
                        || message.what == 53)
                {
                    handler.sendMessage(message);
                }
            }
        }
    }
}
