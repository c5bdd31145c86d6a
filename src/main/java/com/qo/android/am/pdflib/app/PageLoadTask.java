/*
 * Zooms the view to the rectangle the text model returns for the stored index; that rectangle is
 * looked up when the task runs, not when it is built.
 */
package com.qo.android.am.pdflib.app;

final class PageLoadTask implements Runnable
{
    private final int pageIndex;
    private RenderView view;

    PageLoadTask( final RenderView view, final int pageIndex )
    {
        this.view = view;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run()
    {
        this.view.zoomToRect( (this.view.docState.textModel.rectForIndex( this.pageIndex, true )) );
    }
}
