/*
 * Changes the bullet type of a range of paragraphs in one shape and can reverse it. execute finds
 * the shape from slideIndex and shapeId, saves a clone of each affected paragraph's properties,
 * then hands the live properties to QPUtils.setBulletType. undo puts the saved clones back by
 * paragraph index and restores the cursor and selection. When fromPosition or toPosition is null,
 * cursorPosition stands in for that end, in both execute and undo. toJson and restoreState carry
 * the target, the bullet type and the positions through JSON under matching keys, but not the
 * saved properties.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Undoable Action that handles Changing Paragraph bullet types.
 *
 */
public class TextBulletTypeChangeAction extends AbstractEditAction implements Undoable
{
    /**
     * The constructor keeps the position objects it is given, so they are shared with the caller.
     * All three take part in equals, hashCode and toJson.
     */
    ParagraphPosition cursorPosition;
    ParagraphPosition fromPosition;
    ParagraphPosition toPosition;
    
    /**
     * Handed unchanged to QPUtils.setBulletType for every affected paragraph, and serialized under
     * the key newType.
     */
    private int newBulletType;
    /**
     * Not serialized and filled only by execute, so undo needs execute to have run on
     * this instance first. It is rebuilt on every run.
     */
    private transient ArrayList<ParagraphProperties> oldParaPrefs;

    /**
     * Leaves the target, bullet type and positions at their defaults; restoreState fills them from
     * JSON.
     */
    public TextBulletTypeChangeAction(UndoActionFactory host)
    {
        super(host);
    }

    /**
     * Creates a Text Bullet Type Change Action
     */
    public TextBulletTypeChangeAction(UndoActionFactory host, int slideIndex, int shapeId,
                        ParagraphPosition cursorPosition, ParagraphPosition fromCursorPosition, ParagraphPosition toCursorPosition,
                        int bulletType)
    {
        // fromCursorPosition and toCursorPosition may be null, meaning no selection; execute and
        // undo then use cursorPosition for the missing end.
        super(host, slideIndex, shapeId);
        this.cursorPosition = cursorPosition;
        this.fromPosition = fromCursorPosition;
        this.toPosition = toCursorPosition;
        this.newBulletType = bulletType;
        
    }

    @Override
    public final boolean execute()
    {
        // The slide and shape are looked up again on every run, so the action holds no model
        // objects between execute and undo.
        Quickpoint quickpoint = host.getQuickpoint();

        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        // a.b gets the start and end positions, each falling back to cursorPosition when null.
        // undo maps saved entry k back to paragraph start + k, so the order of this list must
        // follow paragraph index from start to end.
        ArrayList<Paragraph> affectedParagraphs = android.support.v4.content.a.b(
                                    (fromPosition == null) ? cursorPosition : fromPosition,
                                    (toPosition == null) ? cursorPosition : toPosition, shape);

        int bulletType = newBulletType;

        //store old paragraph properties
        ArrayList<ParagraphProperties> oldParaProps = new ArrayList<ParagraphProperties>();
        for(Paragraph para: affectedParagraphs)
        {
            ParagraphProperties pprops = para.getProperties();
            // A paragraph without properties gets a fresh ParagraphProperties attached, so there
            // is always an object to clone and to change; its saved clone is then an empty set
            // rather than null.
            if(pprops == null)
            {
                pprops = new ParagraphProperties();
                para.setProperties(pprops);
            }

            //clone before applying changes
            ParagraphProperties pprops_copy = (ParagraphProperties) pprops.clone();
            oldParaProps.add(pprops_copy);
            
            // setBulletType changes pprops in place; the paragraph keeps the same properties
            // instance, which is why the clone above must be taken first.
            QPUtils.setBulletType(pprops, bulletType);
        }

        // Replaced on every run, so after a redo the saved values are those seen just before that
        // run.
        oldParaPrefs = oldParaProps;

        shape.b(true);
        
        // The model has already changed at this point; only the view update is skipped when the
        // host is not enabled.
        if(host.isEnabled())
        {
            quickpoint.runOnUiThread(new TextBulletTypeRunnable(this, shape, slide, quickpoint));
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        Quickpoint quickpoint = host.getQuickpoint();
        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape sourceShape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        // This uses the same fallback as execute, so the range here matches the paragraphs
        // whose properties were saved.
        int startIndex = (fromPosition == null) ? cursorPosition.paragraph : fromPosition.paragraph;
        int endIndex = (toPosition == null) ? cursorPosition.paragraph : toPosition.paragraph;

        //restore the old properties of all affected paragraphs
        for(int i = startIndex; i <= endIndex; i++)
        {
            // Entry i - startIndex belongs to paragraph i; e.g. a range from paragraph 2 to 4 puts
            // entries 0, 1 and 2 back onto paragraphs 2, 3 and 4.
            sourceShape.a(i).setProperties(oldParaPrefs.get(i-startIndex));
        }


        //invalidate the shape
        sourceShape.b(true);

        //set the cursor and selection
        TextEditor textEditor = getTextEditor(sourceShape);

        // The cursor is put back first in every case; the selection is then set only when both
        // ends were recorded, and cleared otherwise.
        textEditor.setCursorCopy(cursorPosition);

        //re-select text if necessary
        if(fromPosition != null && toPosition != null)
        {
            textEditor.setSelection(fromPosition, toPosition);
        } else
        {
            textEditor.clearSelection();
        }



        slide.e(false);

        //refresh the view
        quickpoint.refresh();

        return true;
    }

    @Override
    public final void restoreState(JSONObject jsonObject) throws JSONException
    {
        // Each key is read only when present, so a missing key leaves that field as it was; a
        // position is rebuilt only when both its paragraph key and its offset key are present.
        if(jsonObject != null)
        {
            if(jsonObject.has("newType"))
            {
                this.newBulletType = jsonObject.getInt("newType");
            }
            if(jsonObject.has("shapeId"))
            {
                this.shapeId = jsonObject.getInt("shapeId");
            }
            if(jsonObject.has("slideIndex"))
            {
                this.slideIndex = jsonObject.getInt("slideIndex");
            }

            //read text position
            if(jsonObject.has("cursorPosParagraphId") && jsonObject.has("cursorPos"))
            {
                // Built with the no-argument constructor and then filled field by field, unlike
                // the two-argument form used by the other actions.
                this.cursorPosition = new ParagraphPosition();

                this.cursorPosition.paragraph = jsonObject.getInt("cursorPosParagraphId");
                this.cursorPosition.offset = jsonObject.getInt("cursorPos");
            }

            //read selection beginning
            if(jsonObject.has("fromParagraphIndex") && jsonObject.has("fromCursorPos"))
            {
                this.fromPosition = new ParagraphPosition();

                this.fromPosition.paragraph = jsonObject.getInt("fromParagraphIndex");
                this.fromPosition.offset = jsonObject.getInt("fromCursorPos");
            }

            //read selection end
            if(jsonObject.has("toParagraphIndex") && jsonObject.has("toCursorPos"))
            {
                this.toPosition = new ParagraphPosition();

                this.toPosition.paragraph = jsonObject.getInt("toParagraphIndex");
                this.toPosition.offset = jsonObject.getInt("toCursorPos");
            }
        }
    }

    @Override
    public final JSONObject toJson()  throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        // actionId holds the canonical class name; restoreState does not read it back.
        jsonObject.put("actionId", this.getClass().getCanonicalName());

        jsonObject.put("slideIndex", this.slideIndex);
        jsonObject.put("shapeId", this.shapeId);
        // newType is always written, while each position is written only when non-null, so
        // restoreState leaves an absent position null.
        jsonObject.put("newType", this.newBulletType);
        //put cursor coordinates
        if(this.cursorPosition != null)
        {
            jsonObject.put("cursorPos", this.cursorPosition.offset);
            jsonObject.put("cursorPosParagraphId", this.cursorPosition.paragraph);
        }
        //put selection beginning
        if(this.fromPosition != null)
        {
            jsonObject.put("fromParagraphIndex", this.fromPosition.paragraph);
            jsonObject.put("fromCursorPos", this.fromPosition.offset);
        }
        //put selection end
        if(this.toPosition != null)
        {
            jsonObject.put("toParagraphIndex", this.toPosition.paragraph);
            jsonObject.put("toCursorPos", this.toPosition.offset);
        }

        return jsonObject;
    }

    @Override
    public final boolean isFinished()
    {
        return true;
    }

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

        TextBulletTypeChangeAction that = (TextBulletTypeChangeAction) o;

        // Equality covers the target, the bullet type and the three positions; oldParaPrefs is
        // left out, so an action compares the same before and after execute.
        if (newBulletType != that.newBulletType)
        {
            return false;
        }
        if (shapeId != that.shapeId)
        {
            return false;
        }
        if (slideIndex != that.slideIndex)
        {
            return false;
        }
        if (fromPosition != null ? !fromPosition.equals(that.fromPosition) : that.fromPosition != null)
        {
            return false;
        }
        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null)
        {
            return false;
        }
        if (toPosition != null ? !toPosition.equals(that.toPosition) : that.toPosition != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the same fields as equals with the usual multiply-by-31 pattern, so equal
        // actions hash alike.
        int result = slideIndex;
        result = 31 * result + shapeId;
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromPosition != null ? fromPosition.hashCode() : 0);
        result = 31 * result + (toPosition != null ? toPosition.hashCode() : 0);
        result = 31 * result + newBulletType;
        return result;
    }

    @Override
    public String toString()
    {
        return "TextBulletTypeChangeAction{"
            + "slideIndex=" + slideIndex
            + ", shapeId=" + shapeId
            + ", textPosition=" + cursorPosition
            + ", fromTextPosition=" + fromPosition
            + ", toTextPosition=" + toPosition
            + ", newBulletStyle=" + newBulletType
            + '}';
    }
}
