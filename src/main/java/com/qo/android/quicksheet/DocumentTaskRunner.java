package com.qo.android.quicksheet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs workbook loading steps one after another on a single background thread.
 */
public final class DocumentTaskRunner {

    /**
     * A single thread runs the tasks in submission order, so a reload queued after a release
     * starts only once the release has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    SheetController2 document = null;

    /**
     * Constructor.
     *
     * @param  doc
     *  The document whose workbook the tasks work on.
     */
    public DocumentTaskRunner(SheetController2 doc) {
        document = doc;
    }

    public void runPrepare() {
        executor.execute(new PrepareTask(this));
    }

    public void runRelease() {
        executor.execute(new ReleaseTask(this));
    }

    public void runReload() {
        executor.execute(new ReloadTask(this));
    }
}
