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

    public ProgressCounter(final Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
        this.progress = 0;
        this.increment = 1;
    }

    @Override
    public boolean a()
    {
        // Each item adds one increment, posts a UI update and reports whether loading was
        // cancelled.
        this.progress += increment;
        this.quicksheet.workbookController.runOnUi(new ProgressUpdateRunnable(this));
        return quicksheet.isFinishing();
    }

    @Override
    public void a(int total)
    {
        Logger2.debug("QS: total items=" + total);
        this.progress = 0;
        // A total of 0 is treated as 1 to avoid dividing by zero. Below 10000 each item is worth
        // 10000/total, so 400 items give 25 each. At 10000 or more the increment keeps its
        // previous value.
        total = total == 0 ? 1 : total;
        if (total < 10000)
        {
            this.increment = (10000 / total);
        }
    }
}
