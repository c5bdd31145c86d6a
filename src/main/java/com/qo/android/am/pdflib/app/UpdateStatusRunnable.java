/*
 * Sets the status and count text for both the empty view and the footer. There are three states:
 * scanning while loaderThread is set, completed once it is cleared and loadState has passed
 * totalPages, and otherwise blank. Progress indicators are visible only while scanning. The count
 * reads the size of CommentsScreen.annotations with the same none, one or many wording the delete
 * listener uses.
 */
package com.qo.android.am.pdflib.app;

import android.view.View;

import com.qo.android.resource.ResourceHelper;

/**
 * Updates the status text
 */
final class UpdateStatusRunnable implements Runnable
{
    private CommentsScreen screen;

    UpdateStatusRunnable(CommentsScreen screen)
    {
        this.screen = screen;
    }

    /*-
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        // Boolean flags
        boolean isWorking = this.screen.loaderThread != null;
        // With 10 pages the scan counts as complete only when loadState is 11 or more. A loader
        // cleared earlier leaves both texts blank.
        boolean isCompleted = this.screen.loaderThread == null
                && CommentsScreen.loadState > this.screen.totalPages;

        // Status text, if in progress or complete
        String status;
        int visibility;
        if (isWorking)
        {
            // Display xx of yy where xx = current page (loadState) and yy =
            // pageCount
            status = Utils.getFormattedString(screen,
                                              "cer_misc_scanning",
                                              "%1",
                                              Integer.toString(CommentsScreen.loadState));
            // With loadState 3 and 10 pages, "%1" is replaced by 3 and then "%2" by 10.
            status = Utils.replaceAll(status,
                                      "%2",
                                      Integer.toString(this.screen.totalPages));
            visibility = View.VISIBLE;
        }
        else if (isCompleted)
        {
            // Get the scan completed string
            status = this.screen.getResources().getString(
                    ResourceHelper.getString("cer_misc_scan_completed"));
            // The progress indicators are hidden once the scan has finished.
            visibility = View.GONE;
        }
        else
        {
            // Blank string
            status = "";
            visibility = View.GONE;
        }

        // Count text, if in progress or complete
        String count;
        // The count is shown only while scanning or once complete, and cleared otherwise.
        if (isWorking || isCompleted)
        {
            int size = CommentsScreen.annotations.size();
            if (size == 0)
            {
                count = this.screen.getResources().getString(
                        ResourceHelper.getString("cer_misc_no_comments"));
            }
            else if (size == 1)
            {
                count = this.screen.getResources().getString(
                        ResourceHelper.getString("cer_misc_one_comment"));
            }
            else
            {
                count = Utils.getFormattedString(screen,
                                                 "cer_misc_comments_found",
                                                 "%1",
                                                 Integer.toString(size));
            }
        }
        else
        {
            // Blank string
            count = "";
        }

        // The same strings and visibility go to both the empty view and the footer, so whichever
        // is showing matches the other.
        this.screen.emptyProgress.setVisibility(visibility);
        this.screen.emptyTitle.setText(status);
        this.screen.emptySubtitle.setText(count);

        this.screen.footerTitle.setText(status);
        this.screen.footerSubtitle.setText(count);
        this.screen.footerProgress.setVisibility(visibility);
    }
}
