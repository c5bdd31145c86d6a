package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.TextBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change the text alignment
 */
public class TextAlignmentChangeAction extends AbstractEditAction implements Undoable
{
    /**
     * Captured only on the first run and never written to JSON, so an action rebuilt by
     * restoreState captures it again the first time it is applied.
     */
    private String oldAnchor;
    /**
     * Undo indexes this list by paragraph index minus the start index, so it must hold one entry
     * per paragraph from the start to the end paragraph, in that order.
     */
    private ArrayList<String> oldHAlign; // one entry per paragraph

    private String newHAlign;
    private String newVAlign;
    ParagraphPosition cursorPosition;
    ParagraphPosition toCursorPos;
    ParagraphPosition fromCursorPos;

    /**
     * Creates an empty action.
     */
    public TextAlignmentChangeAction(UndoActionFactory host)
    {
        super(host);
    }

    /**
     * Create a set-alignment action
     *
     * @param slideIndex The index of the slide containing the shape with the text whose alignment should be changed
     * @param shapeId The id of the shape containing the text whose alignment should be changed
     * @param newHAlign Horizontal text alignment to set
     * @param newVAlign Vertical text alignment to set
     * @param cursorPosition TextPosition of the left most cursor
     * @param fromCursorPosition TextPosition of the left most cursor if selection is performed. Set this to null
     *                           if no selection is involved
     * @param toCursorPosition TextPosition of the right most cursor if selection is performed. Set this to null
     *                         if no selection is involved
     */
    public TextAlignmentChangeAction(UndoActionFactory host, int slideIndex, int shapeId,
        String newHAlign, String newVAlign,
        ParagraphPosition cursorPosition,
        ParagraphPosition fromCursorPosition,
        ParagraphPosition toCursorPosition)
    {
        super(host, slideIndex, shapeId);
        this.newHAlign = newHAlign;
        this.newVAlign = newVAlign;
        // cursorPosition must be non-null here, while either selection end may be null. Clones are
        // stored rather than the caller's objects.
        this.cursorPosition = (ParagraphPosition) cursorPosition.clone();

        if (toCursorPosition != null)
        {
            this.toCursorPos = (ParagraphPosition) toCursorPosition.clone();
        }
        if (fromCursorPosition != null)
        {
            this.fromCursorPos = (ParagraphPosition) fromCursorPosition.clone();
        }
    }

    @Override
    public final boolean execute()
    {
        Quickpoint quickpoint = host.getQuickpoint();
        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape sourceShape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        TextBody tb = sourceShape.getTextBody();

        //store previous layout anchor
        if(this.oldAnchor == null)
        {
            // When tb.getAnchor() returns null a fallback value is stored instead. This keeps oldAnchor
            // non-null, so the check above only means "not yet captured".
            this.oldAnchor = (tb.getAnchor() == null) ? android.support.v4.content.a.e(0) : tb.getAnchor();
        }
        tb.setAnchor(this.newVAlign); //set new vertical alignment


        // Without a selection both ends fall back to cursorPosition, so only the cursor's
        // paragraph is affected.
        ArrayList<Paragraph> selectedPgraphs = android.support.v4.content.a.b(
            (this.fromCursorPos == null) ? this.cursorPosition : this.fromCursorPos,
            (this.toCursorPos == null) ? this.cursorPosition : this.toCursorPos,
            sourceShape);

        //store previous horizontal alignment
        if(this.oldHAlign == null)
        {
            // Filled once only. Later runs keep the first snapshot, so undo always returns to the
            // values from before the first application.
            this.oldHAlign = new ArrayList<String>();
            for (Paragraph p : selectedPgraphs)
            {
                // A paragraph without its own properties records a fallback value, so each
                // selected paragraph still gets exactly one entry.
                String alignment = ((p.getProperties() == null)
                                    ? android.support.v4.content.a.f(0)
                                    : p.getProperties().getAlignment());
                this.oldHAlign.add(alignment);
            }
        }
        //else assume it already exists

        //set the new horizontal alignment on all of the selected paragraphs
        for (Paragraph p : selectedPgraphs)
        {
            p.s(this.newHAlign);
        }

        //invalidate the shape
        sourceShape.b(true);


        // update the view on the UI thread
        if(host.isEnabled())
        {
            // Only the view update depends on host.isEnabled(). The model has already been changed
            // above either way.
            quickpoint.runOnUiThread(new TextAlignmentRunnable(this, sourceShape, slide, quickpoint));
        }

        return true;
    }

    /**
     * Puts back oldAnchor and oldHAlign, then the cursor and selection. Both must have been filled
     * by execute on this instance first.
     */
    @Override
    public final boolean undo()
    {
        Quickpoint quickpoint = host.getQuickpoint();
        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape sourceShape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        //undo layout change
        TextBody tb = sourceShape.getTextBody();
        tb.setAnchor(this.oldAnchor);


        //undo alignment change in the affected paragraphs
        int startPgraphIndex = ((this.fromCursorPos == null) ? this.cursorPosition : this.fromCursorPos).paragraph;
        int endPgraphIndex = ((this.toCursorPos == null) ? this.cursorPosition : this.toCursorPos).paragraph;
        // Example: a range from paragraph 2 to paragraph 4 reads oldHAlign entries 0, 1 and 2.
        for(int i = startPgraphIndex; i <= endPgraphIndex; ++i)
        {
            sourceShape.a(i).s(this.oldHAlign.get(i - startPgraphIndex));
        }

        //invalidate the shape
        sourceShape.b(true);

        //set the cursor and selection
        TextEditor textEditor = getTextEditor(sourceShape);
        textEditor.setCursorCopy(this.cursorPosition);

        //re-select text if necessary
        if(this.fromCursorPos != null && this.toCursorPos != null)
        {
            // The selection is restored only when both ends exist. A single end is treated as no
            // selection.
            textEditor.setSelection(this.fromCursorPos, this.toCursorPos);
        } else
        {
            textEditor.clearSelection();
        }

        slide.e(false);

        //refresh the view
        quickpoint.refresh();

        return true;
    }

    /**
     * A missing key leaves the current field value untouched. Each position needs both its
     * paragraph key and its offset key.
     */
    @Override
    public final void restoreState(JSONObject jsonObject) throws JSONException
    {
        if(jsonObject != null)
        {
            if(jsonObject.has("slideIndex"))
            {
                this.slideIndex = jsonObject.getInt("slideIndex");
            }
            if(jsonObject.has("shapeId"))
            {
                this.shapeId = jsonObject.getInt("shapeId");
            }

            if(jsonObject.has("newHAlign"))
            {
                this.newHAlign = jsonObject.getString("newHAlign");
            }

            if(jsonObject.has("newVAlign"))
            {
                this.newVAlign = jsonObject.getString("newVAlign");
            }
            
            if (jsonObject.has("cursorPosParagraphId") && jsonObject.has("cursorPos"))
            {
                this.cursorPosition = new ParagraphPosition(jsonObject.getInt("cursorPosParagraphId"), jsonObject.getInt("cursorPos"));
            }

            if (jsonObject.has("fromParagraphIndex") && jsonObject.has("fromCursorPos"))
            {
                this.fromCursorPos = new ParagraphPosition(jsonObject.getInt("fromParagraphIndex"), jsonObject.getInt("fromCursorPos"));
            }

            if (jsonObject.has("toParagraphIndex") && jsonObject.has("toCursorPos"))
            {
                this.toCursorPos = new ParagraphPosition(jsonObject.getInt("toParagraphIndex"), jsonObject.getInt("toCursorPos"));
            }
        }
    }

    @Override
    public final JSONObject toJson()  throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // The class name is written as actionId, so renaming or moving the class changes what
        // saved data contains.
        jsonObject.put("actionId", this.getClass().getCanonicalName());
        jsonObject.put("slideIndex", this.slideIndex);
        jsonObject.put("shapeId", this.shapeId);

        if (this.newHAlign != null)
        {
            jsonObject.put("newHAlign", this.newHAlign);
        }

        if(this.newVAlign != null)
        {
            jsonObject.put("newVAlign", this.newVAlign);
        }

        if (this.cursorPosition != null)
        {
            jsonObject.put("cursorPos", this.cursorPosition.offset);
            jsonObject.put("cursorPosParagraphId", this.cursorPosition.paragraph);
        }

        if (this.fromCursorPos != null)
        {
            jsonObject.put("fromCursorPos", this.fromCursorPos.offset);
            jsonObject.put("fromParagraphIndex", this.fromCursorPos.paragraph);
        }

        if (this.toCursorPos != null)
        {
            jsonObject.put("toCursorPos", this.toCursorPos.offset);
            jsonObject.put("toParagraphIndex", this.toCursorPos.paragraph);
        }

        return jsonObject;
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }


    /**
     * Equality ignores the captured oldAnchor and oldHAlign, so an action compares the same before
     * and after it is first applied. hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        TextAlignmentChangeAction that = (TextAlignmentChangeAction) o;

        if (shapeId != that.shapeId)
        {
            return false;
        }
        if (slideIndex != that.slideIndex)
        {
            return false;
        }
        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null)
        {
            return false;
        }
        if (fromCursorPos != null ? !fromCursorPos.equals(that.fromCursorPos) : that.fromCursorPos != null)
        {
            return false;
        }
        if (toCursorPos != null ? !toCursorPos.equals(that.toCursorPos) : that.toCursorPos != null)
        {
            return false;
        }
        if (newHAlign != null ? !newHAlign.equals(that.newHAlign) : that.newHAlign != null)
        {
            return false;
        }
        if (newVAlign != null ? !newVAlign.equals(that.newVAlign) : that.newVAlign != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = slideIndex;
        result = 31 * result + shapeId;
        result = 31 * result + (newHAlign != null ? newHAlign.hashCode() : 0);
        result = 31 * result + (newVAlign != null ? newVAlign.hashCode() : 0);
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromCursorPos != null ? fromCursorPos.hashCode() : 0);
        result = 31 * result + (toCursorPos != null ? toCursorPos.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "TextAlignmentChangeAction{"
            + "slideIndex=" + slideIndex
            + ", shapeId=" + shapeId
            + ", newHAlign='" + newHAlign + '\''
            + ", newVAlign='" + newVAlign + '\''
            + ", cursorPosition=" + cursorPosition
            + ", fromPosition=" + fromCursorPos
            + ", toPosition=" + toCursorPos
            + '}';
    }
}
