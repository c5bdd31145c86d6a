/*
 * Posted by LayoutSwitchTask once a layout switch finishes, to refresh the popup state and panels
 * of its PageControl.
 */
package com.qo.android.quickword;

final class PostLayoutTask implements Runnable {

    private LayoutSwitchTask task;

    PostLayoutTask(LayoutSwitchTask task) {
        this.task = task;
    }

    @Override public void run() {
        task.pageControl.refreshPopupState();
        task.pageControl.refreshPanels();

    }

}
