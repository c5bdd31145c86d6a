package com.qo.android.quicksheet;

import com.qo.logger.Logger2;

import org.apache.poi.a.b;

/**
 * Counts progress on a scale of 10000 and posts each step to the UI.
 */
public final class ProgressCounter implements b
{
    final Quicksheet quicksheet;
    int progress;
    private int increment;
    private int items;
    private int total;

    public ProgressCounter(final Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
        this.progress = 0;
        this.increment = 1;
    }

    @Override
    public boolean a()
    {
        // Each item advances progress, posts a UI update and reports whether loading was
        // cancelled.
        this.items++;
        this.progress = this.total < 10000 ? this.progress + increment : (int) ((long) this.items * 10000 / this.total);
        this.quicksheet.workbookController.runOnUi(new ProgressUpdateRunnable(this));
        return quicksheet.isFinishing();
    }

    @Override
    public void a(int total)
    {
        Logger2.debug("QS: total items=" + total);
        this.progress = 0;
        // A total of 0 is treated as 1 to avoid dividing by zero. Below 10000 each item is worth
        // 10000/total, so 400 items give 25 each. At 10000 or more progress is scaled from the
        // item count.
        total = total == 0 ? 1 : total;
        this.total = total;
        this.items = 0;
        if (total < 10000)
        {
            this.increment = (10000 / total);
        }
    }
}
