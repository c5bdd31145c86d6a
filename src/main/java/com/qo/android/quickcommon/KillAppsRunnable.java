/*
 * Stops up to four helper processes whose ids are read from the pid files qs, qw, qp and qpdf,
 * then clears temporary storage and finishes the activity that started it. It runs on the thread
 * started by WaitingKillAppsActivity, because each killProcess call blocks until that pid has left
 * the running process list. A pid file that cannot be read leaves procid at -1, and that process
 * is skipped.
 */
package com.qo.android.quickcommon;

import com.qo.android.filesystem.TempFileStorage;

final class KillAppsRunnable
        implements Runnable {
    private WaitingKillAppsActivity activity;

    KillAppsRunnable(WaitingKillAppsActivity waitingKillAppsActivity) {
        activity = waitingKillAppsActivity;
    }

    public final void run() {
        int procid = -1;
        try {
            procid = TempFileStorage.readPidFile("qs");
        }
        catch (Exception exception) {
        }

        if (procid != -1) {
            WaitingKillAppsActivity.killProcess(procid);
        }

        // Reset before each read so that a failed read skips this process instead of signalling
        // the previous pid again.
        procid = -1;
        try {
            procid = TempFileStorage.readPidFile("qw");
        }
        catch (Exception exception1) {
        }

        if (procid != -1) {
            WaitingKillAppsActivity.killProcess(procid);
        }

        procid = -1;
        try {
            procid = TempFileStorage.readPidFile("qp");
        }
        catch (Exception exception2) {
        }

        if (procid != -1) {
            WaitingKillAppsActivity.killProcess(procid);
        }

        procid = -1;
        try {
			procid = TempFileStorage.readPidFile("qpdf");
		} catch (Exception exception3) {
		}

        if (procid != -1) {
			WaitingKillAppsActivity.killProcess(procid);
		}
        
        TempFileStorage.cleanup();
        activity.finish();
    }
}
