package com.qo.android.quicksheet;

import org.apache.poi.ss.util.a;

/**
 * Redraws the area of a cell whose picture became ready.
 *
 */
final class RedrawTask implements Runnable
{
    private SheetGridPainter painter;
    private a cellref;

        /**
         * Constructs a RedrawTask originating from the
         * SheetGridPainter painter
         *
         * @param painter the painter to redraw for
         * @param cellref the cell whose picture is ready
         */
        RedrawTask(SheetGridPainter painter, a cellref)
        {
            this.painter = painter;
            this.cellref = cellref;
        }

        @Override
        public final void run()
        {
            // Writes into the painter's shared cellRect, which painting also overwrites.
            painter.sheetModel.fillCellRect(painter.cellRect, cellref, true,
            painter.sheetModel.getHorizontalScrollOffset(), painter.sheetModel.getVerticalScrollOffset());
            
            // listener is not checked here; onPictureReady posts only when it was set, and the
            // counter is reset only after the redraw.
            painter.listener.onRedraw(painter.cellRect);
            
            // Reset wake up count so that the next 20 ready pictures
            // post another redraw.
            painter.pendingRedraws.set(20);
        }
}
