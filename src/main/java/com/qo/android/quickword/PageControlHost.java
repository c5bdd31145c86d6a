/*
 * Read-only view of a page control's paging, zoom and editing state.
 */
package com.qo.android.quickword;

public interface PageControlHost {
    PageControl getPageControl();

    int getCurrentPage();

    int getPageCount();

    float getZoom();

    boolean isEditing();
}
