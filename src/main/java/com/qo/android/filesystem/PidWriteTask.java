/*
 * Background task that writes Process.myPid() as a 4-byte int through DataOutputStream to
 * "<filesPath>/<storageName>.pid". That is the path PidReadTask reads when given the same storage
 * name. TempFileStorage.writePidFile runs it and blocks until it finishes.
 */
package com.qo.android.filesystem;

import android.os.Process;
import android.support.v4.content.a;

import com.qo.android.AsyncTask;
import com.qo.logger.Logger2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class PidWriteTask extends AsyncTask<Void , Void, Void>
{
    private static Void writePid() {
        DataOutputStream dos = null;
        final int pid = Process.myPid();

        final String filesPath = String.valueOf(TempFileStorage.filesPath);
        final String storageName = String.valueOf(TempFileStorage.storageName);
        // The path comes from the static fields set by TempFileStorage.initStorage; before that,
        // both read as "null".
        final File file = new File(new StringBuilder(filesPath.length() + 1 + 4 + storageName.length()).
        		append(filesPath).append('/').append(storageName).append(".pid").toString());
        try {
            dos = new DataOutputStream(new FileOutputStream(file));
            dos.writeInt(pid);
            final StringBuilder builder = new StringBuilder();
            builder.append("Stored pid=").append(pid).append(" in file: ").append(file.getAbsolutePath());
            Logger2.info(builder.toString());
        } catch (Exception e) {
            // Failures are only logged; the task still completes with null, so the waiting caller
            // is not interrupted.
            Logger2.error("Can't store pid file:", e);
        } finally {
            a.a(dos);
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void[] vs) {
        return writePid();
    }
}
