/*
 * Background task that reads a process id stored as a 4-byte int in
 * "<filesPath>/<cleanPrefix>.pid", deletes the file, and returns the id, or -1 when the file is
 * absent or unreadable. TempFileStorage.readPidFile runs it and waits for the result.
 */
package com.qo.android.filesystem;

import android.support.v4.content.a;

import com.qo.android.AsyncTask;
import com.qo.logger.Logger2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

final class PidReadTask extends AsyncTask<Void, Void, Integer>
{
    private String cleanPrefix;

    PidReadTask(String cleanPrefix) {
        this.cleanPrefix = cleanPrefix;
    }

    private Integer readPid() {
        int pid = -1;
        // String.valueOf turns a null path or prefix into "null" instead of throwing.
        final String filesPath = String.valueOf(TempFileStorage.filesPath);
        final String prefix = String.valueOf(cleanPrefix);
		// The capacity is path + '/' + ".pid" (4 chars) + prefix.
		final String s = new StringBuilder(filesPath.length() + 1 + 4 + prefix.length()).
        		append(filesPath).append('/').append(prefix).append(".pid").toString();
        final File file = new File(s);

        if (!file.exists())
        {
            return pid;
        }

        DataInputStream dis = null;

        try {
            dis = new DataInputStream(new FileInputStream(file));
            pid = dis.readInt();

        } catch (Exception e) {
            Logger2.error("Can't load pid file:", e);
        } finally {
            a.a(dis);
        }

        // The file is deleted even when readInt failed, so a given pid file is consumed at most
        // once.
        file.delete();
        return pid;
    }

    @Override
    protected final Integer doInBackground(Void[] vs) {
        return readPid();
    }
}
