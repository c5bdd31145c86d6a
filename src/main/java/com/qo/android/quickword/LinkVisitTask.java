/*
 * Marks the link at index as visited, opens it through pageControl, clears the link highlight
 * positions and redraws. The list must still hold that index when the task runs.
 */
package com.qo.android.quickword;

import com.qo.android.text.LinkSpec;

import java.util.List;

final class LinkVisitTask implements Runnable {
    
    private PageControl pageControl;
    private List links;
    private int index;
    
    LinkVisitTask(PageControl pageControl, List modifiableList, int index) {
        this.pageControl = pageControl;
        this.links = modifiableList;
        this.index = index;
    }
    
    public final void run() {
        ((LinkSpec) links.get(index)).isVisited = true;
        pageControl.openLink((LinkSpec) links.get(index));
        pageControl.linkHighlightPositions = null;
        pageControl.redraw();
    }
    
}
