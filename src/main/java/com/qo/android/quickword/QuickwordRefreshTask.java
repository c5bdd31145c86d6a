package com.qo.android.quickword;

import com.qo.android.quickword.cursor.PageDrawDelegate;

/**
 * Class implements the task of refreshing the content view.
 */
final class QuickwordRefreshTask implements Runnable {
    /** reference to the contained activity */
    private Quickword quickword;

    /**
     * Constructor.
     * @param quickword enclosing activity
     */
    QuickwordRefreshTask(Quickword quickword) {
        this.quickword = quickword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        try {
            // Only continuous mode is rebuilt here. The rebuild holds the document model lock so
            // the model cannot change halfway through it.
            if (quickword.pageControl.isContinuousMode()) {
                synchronized (quickword.getDocumentModel()) {
                    final PageDrawDelegate layoutManager = (PageDrawDelegate) quickword.pageControl.getLayoutManager();
                    layoutManager.rebuildLayout(false);                    
                }
                // postInvalidate is used because it can be called off the UI thread. Any exception
                // is logged and not rethrown.
                quickword.pageControl.postInvalidate();
            }
        } catch (Exception ex) {
            Quickword.log.error("run() ", ex);
        }

    }
}
