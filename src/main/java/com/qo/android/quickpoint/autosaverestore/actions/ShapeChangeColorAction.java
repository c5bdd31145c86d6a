package com.qo.android.quickpoint.autosaverestore.actions;

import java.util.HashMap;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.json.JSONException;
import org.json.JSONObject;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

/**
 * Action that changes the interior color of a shape and of its child shapes.
 * 
 * 
 */
public class ShapeChangeColorAction extends AbstractEditAction implements Undoable
{

    /**
     * Zero means "no color": execute then applies a NoFill instead of a SolidFill. The value
     * is persisted under the key "newcolor".
     */
    private int newColor; // the color which is supposed to be applied to the shape.

    /**
     * The mapping Shape ID to its Fill property used for redo
     */
    private transient HashMap<Integer, Fill> redoFillMap;

    /**
     * The mapping Shape ID to its Fill property used for undo
     */
    private transient HashMap<Integer, Fill> undoFillMap;

    /**
     * Text cursor and selection that undo restores. Each may be null, and then it is
     * neither restored nor written by toJson.
     */
    ParagraphPosition cursorPosition;

    ParagraphPosition fromPosition;

    ParagraphPosition toPosition;

    /**
     * Construct an instance of ShapeChangeColorAction bases on the slide and shape indices
     * 
     * @param slideIndex
     *            the slide index
     * @param shapeId
     *            the shape ID
     * @param newColor
     *            the color which is supposed to be applied to the shape.
     * @param cursorPosition
     *            the text cursor position
     * @param fromPosition
     *            the from position
     * @param toPosition
     *            the to position
     */
    public ShapeChangeColorAction(UndoActionFactory host, int slideIndex, int shapeId, int newColor, ParagraphPosition cursorPosition,
                                  ParagraphPosition fromPosition, ParagraphPosition toPosition)
    {
        super(host, slideIndex, shapeId);

        this.newColor = newColor;

        // The positions are stored as clones, not as the caller's instances. Null arguments leave
        // the fields null.
        if (cursorPosition != null)
        {
            this.cursorPosition = (ParagraphPosition) cursorPosition.clone();
        }

        if (fromPosition != null)
        {
            this.fromPosition = (ParagraphPosition) fromPosition.clone();
        }

        if (toPosition != null)
        {
            this.toPosition = (ParagraphPosition) toPosition.clone();
        }
    }

    /**
     * Creates an action whose state is set later by {@link #restoreState(JSONObject)}.
     */
    public ShapeChangeColorAction(UndoActionFactory host)
    {
        super(host);
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#execute()
     */
    @Override
    public final boolean execute()
    {
        final Quickpoint quickpoint = host.getQuickpoint();
        final AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        final AbstractShape shape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        // The current fills, including those of a group's children, are captured before anything
        // is applied, so undo can put back what was there before this run.
        undoFillMap = new HashMap<Integer, Fill>();
        saveFills(undoFillMap, shape);

        // redoFillMap is transient and only undo fills it. The first run, and any run after
        // restoreState, therefore builds the fill from newColor alone. Later runs replay the
        // per-shape fills recorded at undo time.
        if (redoFillMap == null)
        {
            // A newColor of 0 gives NoFill; every other value gives a SolidFill of that value.
            Fill fill = newColor != 0 ? (Fill) new SolidFill(newColor) : (Fill) new NoFill();
            shape.setFill(fill);
        }
        else
        {
            applyFills(redoFillMap, shape);
        }
        shape.b(true);

        // The UI update is posted only while the host is enabled. The model change above happens
        // either way.
        if (this.host.isEnabled())
        {
            this.host.getQuickpoint().runOnUiThread(new ShapeColorRunnable(this, shape, slide));
        }
        return true;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#undo()
     */
    @Override
    public final boolean undo()
    {
        final Quickpoint quickpoint = host.getQuickpoint();
        final AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        final AbstractShape shape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        // The current fills are captured as the redo state before undoFillMap overwrites them.
        redoFillMap = new HashMap<Integer, Fill>();
        saveFills(redoFillMap, shape);
        applyFills(undoFillMap, shape);
        shape.b(true);

        TextEditor textEditor = getTextEditor(shape);
        if (cursorPosition != null)
        {
            textEditor.setCursorCopy(cursorPosition);
        }
        // A selection is restored only when both ends are known.
        if (fromPosition != null && toPosition != null)
        {
            textEditor.setSelection(fromPosition, toPosition);
        }

        slide.e(false);
        return true;
    }

    /**
     * Store the fill properties of the shape and its child frames.
     */
    private static void saveFills(HashMap<Integer, Fill> map, AbstractShape shape)
    {
        // Keys are shape ids, and applyFills looks fills up by the same key. A shape whose key
        // was never recorded gets null from HashMap.get, and that null is passed on.
        map.put(shape.getShapeId(), shape.getShapeProperties().getFill());

        // Store the fill properties of all the child frames in case of shape group
        if (shape instanceof ShapeGroup)
        {
            // Only the direct children returned by getFrames() are visited, and only those that are
            // AbstractShape. Other frames are not recorded.
            for (Frame frame : ((ShapeGroup) shape).getFrames())
            {
                if (frame instanceof AbstractShape)
                {
                    map.put(frame.getShapeId(), ((AbstractShape) frame).getShapeProperties().getFill());
                }
            }
        }
    }

    /**
     * Apply the fill properties to the shape and its child frames.
     */
    private static void applyFills(HashMap<Integer, Fill> map, AbstractShape shape)
    {
        shape.setFill(map.get(shape.getShapeId()));

        if (shape instanceof ShapeGroup)
        {
            for (Frame frame : ((ShapeGroup) shape).getFrames())
            {
                if (frame instanceof AbstractShape)
                {
                    ((AbstractShape) frame).setFill(map.get(frame.getShapeId()));
                }
            }
        }
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#restoreState(org.json.JSONObject)
     */
    @Override
    public final void restoreState(final JSONObject savedState) throws JSONException
    {
        // Every key is optional, and a missing key leaves the field as the constructor set it. Key
        // names must match those written by toJson.
        if (savedState == null)
        {
            return; // avoid NPE
        }
        if (savedState.has("slideIndex"))
        {
            this.slideIndex = savedState.getInt("slideIndex");
        }
        if (savedState.has("shapeId"))
        {
            this.shapeId = savedState.getInt("shapeId");
        }
        if (savedState.has("newcolor"))
        {
            this.newColor = savedState.getInt("newcolor");
        }
        // A position is rebuilt only when both of its keys are present. toJson always writes them
        // in pairs.
        if (savedState.has("cursorPosParagraphId") && savedState.has("cursorPos"))
        {
            this.cursorPosition = new ParagraphPosition(savedState.getInt("cursorPosParagraphId"), savedState
                    .getInt("cursorPos"));
        }

        if (savedState.has("fromParagraphIndex") && savedState.has("fromCursorPos"))
        {
            this.fromPosition = new ParagraphPosition(savedState.getInt("fromParagraphIndex"), savedState.getInt("fromCursorPos"));
        }

        if (savedState.has("toParagraphIndex") && savedState.has("toCursorPos"))
        {
            this.toPosition = new ParagraphPosition(savedState.getInt("toParagraphIndex"), savedState.getInt("toCursorPos"));
        }
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#toJson()
     */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        final JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("slideIndex", this.slideIndex);
        json.put("shapeId", this.shapeId);
        json.put("newcolor", this.newColor);

        if (cursorPosition != null)
        {
            json.put("cursorPos", cursorPosition.offset);
            json.put("cursorPosParagraphId", cursorPosition.paragraph);
        }
        if (fromPosition != null)
        {
            json.put("fromCursorPos", fromPosition.offset);
            json.put("fromParagraphIndex", fromPosition.paragraph);
        }
        if (toPosition != null)
        {
            json.put("toCursorPos", toPosition.offset);
            json.put("toParagraphIndex", toPosition.paragraph);
        }

        return json;
    }

    /**
     * @see com.qo.android.quickcommon.undoredo.Undoable#isFinished()
     */
    @Override
    public final boolean isFinished()
    {
        return true;
    }

    /**
     * Equality and the hash include the transient fill maps but not slideIndex or shapeId. Two
     * actions are equal only if they also hold the same captured fills.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if ((o == null) || (getClass() != o.getClass()))
            return false;

        ShapeChangeColorAction that = (ShapeChangeColorAction) o;

        if (newColor != that.newColor)
            return false;
        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null)
            return false;
        if (fromPosition != null ? !fromPosition.equals(that.fromPosition) : that.fromPosition != null)
            return false;
        if (redoFillMap != null ? !redoFillMap.equals(that.redoFillMap) : that.redoFillMap != null)
            return false;
        if (toPosition != null ? !toPosition.equals(that.toPosition) : that.toPosition != null)
            return false;
        return !(undoFillMap != null ? !undoFillMap.equals(that.undoFillMap) : that.undoFillMap != null);
    }

    @Override
    public int hashCode()
    {
        int result = newColor;
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromPosition != null ? fromPosition.hashCode() : 0);
        result = 31 * result + (toPosition != null ? toPosition.hashCode() : 0);
        result = 31 * result + (undoFillMap != null ? undoFillMap.hashCode() : 0);
        result = 31 * result + (redoFillMap != null ? redoFillMap.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "ShapeChangeColorAction{" + "newColor=" + newColor + ", cursorPosition=" + cursorPosition + ", fromTextPosition=" + fromPosition
               + ", toTextPosition=" + toPosition + ", undoFillMap=" + undoFillMap + ", redoFillMap=" + redoFillMap + '}';
    }
}
