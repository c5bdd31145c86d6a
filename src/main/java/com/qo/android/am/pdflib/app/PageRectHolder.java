/*
 * Holds a vector of markers indexed by page. Every accessor is synchronized on the holder, so a
 * swap made by setPageRects is seen whole by readers.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.layout.Marker;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

final class PageRectHolder
{
    private Vector<Marker> rects;

    PageRectHolder( RenderView r )
    {
    }

    final synchronized int size()
    {
        return this.rects == null ? 0 : this.rects.size();
    }

    final synchronized boolean hasPages()
    {
        return this.rects != null && !this.rects.isEmpty();
    }

    final synchronized Marker getPageRect( int i )
    {
        // Before any vector is set, returns a fresh marker around one zero-size rect at 0,0, so
        // callers get a marker instead of null.
        if( this.rects == null )
        {
            XYRect rect = new XYRect( 0, 0, 0, 0 );
            Vector<XYRect> rectList = new Vector<XYRect>();
            rectList.addElement( rect );
            return new Marker( rectList, 0 );
        }
        // An index past the end is clamped to the last element: i=7 with 5 markers returns index
        // 4. An empty vector still throws, because the index becomes -1.
        if( i >= this.rects.size() )
        {
            i = this.rects.size() - 1;
        }
        return this.rects.elementAt( i );
    }

    final synchronized void setPageRects( final Vector<Marker> toCopy )
    {
        if( this.rects != null )
        {
            this.rects.clear();
            this.rects = null;
        }
        this.rects = toCopy;
    }
}
