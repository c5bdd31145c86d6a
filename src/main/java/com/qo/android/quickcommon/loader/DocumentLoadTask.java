package com.qo.android.quickcommon.loader;

import android.os.Handler;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.utils.ExternalMemoryReserve;
import com.qo.logger.Logger2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.util.exceptions.StorageException;

/**
 * Loads a document into the activity, either from a file path or from a stream, and notifies the activity's
 * handler when loading has finished.
 */
public final class DocumentLoadTask implements Runnable
{

    /**
     * Stream that will be loaded
     */
    private final InputStream stream;

    /**
     * The activity
     */
    private final OfficeActivity activity;

    /**
     * The file to load; when null, the stream is loaded
     */
    private final String path;

    /**
     * ctor with initialization
     */
    public DocumentLoadTask(String path, InputStream stream, OfficeActivity activity)
    {
        this.path = path;
        this.stream = stream;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        try
        {
            // Reserved before loading starts; the finally block releases it whether the load
            // returns or throws.
            ExternalMemoryReserve.reserveExternalMemory();
            if (path != null)
            {
                Logger2.debug("openDocument() with path: " + path);
                activity.loadFile(new File(path).getAbsoluteFile());
            }
            else
            {
                Logger2.debug("openDocument() with stream");
                activity.loadStream(stream);
            }
            final Handler handler = activity.getHandler();
            // Message 3 is sent only when loading returned normally; every failure leaves through
            // an exception and is reported by the HandlerRunnable wrapping this task.
            handler.sendMessage(handler.obtainMessage(3));
        }
        catch (final IOException e)
        {
            // Wrapping the IOException lets HandlerRunnable map it to a storage error code, or to
            // the no-space code when the cause says so.
            throw new StorageException("Cannot open document ", e);
        }
        finally
        {
            ExternalMemoryReserve.releaseExternalMemory();
            android.support.v4.content.a.a((Closeable) stream);
        }
    }
}
