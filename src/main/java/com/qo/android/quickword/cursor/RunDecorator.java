/*
 * For each paragraph in a position scan, registers every run that has an insertion or deletion
 * revision with RevisionBalloons. Each entry is anchored at the caret rectangle of the run's
 * start. matches always returns true so the scan covers every paragraph.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

import com.qo.android.quickword.revisions.RevisionBalloons;

final class RunDecorator extends PositionFilter
{
    private PageDrawDelegate layout;
    private RevisionBalloons painter;
    
    RunDecorator( PageDrawDelegate layout, RevisionBalloons painter )
    {
        this.layout = layout;
        this.painter = painter;
    }

    @Override
    public boolean matches( TextPosition tp, XParagraph paragraph )
    {
        for ( XCharacterRun run : paragraph.f() )
        {
            if ( run.getInsRevision() != null || run.getDelRevision() != null )
            {
                // A run whose startAt is -1 is anchored at column 0.
                TextPosition runPosition = new TextPosition( tp, run.startAt == -1 ? 0 : run.startAt );
                float[] rect = layout.getCaretRect( runPosition, false, false );
                if ( run.getInsRevision() != null )
                {
                    // The anchor is at x rect[0], y rect[1]+rect[2]; a run carrying both revisions
                    // gets two entries at the same point.
                    painter.addRevision( rect[0], rect[1] + rect[2], runPosition, run.getInsRevision() );
                }
                if ( run.getDelRevision() != null )
                {
                    painter.addRevision( rect[0], rect[1] + rect[2], runPosition, run.getDelRevision() );
                }
            }
        }
        return true;
    }

}
