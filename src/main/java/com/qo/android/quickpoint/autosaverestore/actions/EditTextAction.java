/*
 * Records one typing or deletion step in a single paragraph of a text shape so it can be redone,
 * undone and stored as JSON. insertText or deleteText builds newParagraph from the shape's current
 * paragraph and caches a clone of the original the first time. execute writes a clone of
 * newParagraph into the shape and undo writes back a clone of the original, then returns the
 * editor's cursor to prevCursorPos. The shape is looked up from slideIndex and shapeId on every
 * call.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;

import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.json.JSONException;
import org.json.JSONObject;

public class EditTextAction extends AbstractEditAction implements Undoable {

    @IActionSerialData
    ParagraphPosition cursorPos;
    /**
     * Set by undo from the editor's selection bounds when a selection exists.
     */
    ParagraphPosition savedCursorStart;// keep the cursor position state
    ParagraphPosition savedCursorEnd;
    
    @IActionSerialData
    private Paragraph newParagraph;

    /**
     * Clone of the paragraph at prevCursorPos.paragraph, captured once by whichever of execute,
     * insertText or deleteText runs first; undo needs it set.
     */
    private Paragraph originalParagraph;

    /**
     * Computed by insertText or deleteText and handed to the shape in execute.
     */
    private boolean wasParagraphEmpty = false;
    /**
     * Set to true only by undo.
     */
    boolean executed = false;
    
    @IActionSerialData
    ParagraphPosition prevCursorPos;
    /**
     * Set at construction and again in restoreState; toJson does not write it.
     */
    private long timestamp;

    boolean tabInserted; // flag that we inserted tab
    /**
     * Signed character count: text length for an insert, minus the deleted count for a delete.
     */
    int textDelta;
    
    public EditTextAction(UndoActionFactory host) {
        super(host);
    }

    /**
     * Keeps a clone of prevCursorPos and stamps the current time.
     */
    public EditTextAction(UndoActionFactory host, int slideIndex, int shapeIndex, ParagraphPosition prevCursorPos) {
        super(host, slideIndex, shapeIndex);
        this.prevCursorPos = (ParagraphPosition) prevCursorPos.clone();
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * newParagraph must already be set by insertText, deleteText or restoreState; it replaces the
     * paragraph at prevCursorPos.paragraph. UI refresh is posted only when the host is enabled,
     * otherwise only the model changes.
     */
    @Override
	public final boolean execute() {
        Quickpoint quickpoint = host.getQuickpoint();
        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);
        if (this.originalParagraph == null) 
            this.cacheOriginalParagraph(shape);
        shape.setParagraph((Paragraph) this.newParagraph.clone(), this.prevCursorPos.paragraph);
        shape.a(this.wasParagraphEmpty);
        if (host.isEnabled())
            quickpoint.runOnUiThread(new EditTextRunnable(this, shape, quickpoint, slide));
        return true;
    }
    
    @Override
	public final boolean undo() {
        Quickpoint quickpoint = host.getQuickpoint();
        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);
        // May restore the frame and enter shape edit before the paragraph is replaced.
        TextEditor textEditor = getTextEditor(shape);
        
        if (textEditor != null) {
            textEditor.setTextDirty(false);
            textEditor.setSelectionLocked(false);
        }
        
        // The empty flag is taken from the original text, mirroring wasParagraphEmpty in execute.
        shape.a(this.originalParagraph.getText().length() == 0);
        shape.setParagraph((Paragraph) this.originalParagraph.clone(), this.prevCursorPos.paragraph);
        
        if (textEditor != null) {
            // The selection is saved before clearSelection discards it.
            if (textEditor.hasSelection()) {
            	this.savedCursorStart = textEditor.getSelectionMin();
                this.savedCursorEnd = textEditor.getSelectionMax();
            }
            
            textEditor.clearSelection();
            textEditor.setCursorCopy(this.prevCursorPos);
            textEditor.loadParagraphText();
        }

        slide.e(false);
        this.executed = true;
        
        return true;
    }
    
    @Override
	public final void restoreState(JSONObject jObj) throws JSONException {
        if (jObj != null) {
            if ( jObj.has("shapeId") ) 
                this.shapeId = jObj.getInt("shapeId");

            if ( jObj.has("slideIndex") ) 
                this.slideIndex = jObj.getInt("slideIndex");

            if ( jObj.has("prevCursorPos") && jObj.has("prevParagraphIndex") ) {
                this.prevCursorPos = new ParagraphPosition();
                this.prevCursorPos.paragraph = jObj.getInt("prevParagraphIndex");
                this.prevCursorPos.offset = jObj.getInt("prevCursorPos");
            }

            if (jObj.has("cursorPos") && jObj.has("cursorPosParagraphId")) {
                this.cursorPos = new ParagraphPosition();
                this.cursorPos.paragraph = jObj.getInt("cursorPosParagraphId");
                this.cursorPos.offset = jObj.getInt("cursorPos");
            }
            if ( jObj.has("newParagraphByteArray") ) 
                this.newParagraph = deserializeParagraph(jObj.getString("newParagraphByteArray"));
        }

        this.timestamp = System.currentTimeMillis();
    }
    
    @Override
	public final JSONObject toJson() throws JSONException {
        JSONObject action = new JSONObject();
        action.put("actionId", this.getClass().getCanonicalName());
        action.put("slideIndex", this.slideIndex);
        action.put("shapeId", this.shapeId);
        action.put("prevCursorPos", this.prevCursorPos.offset);
        action.put("prevParagraphIndex", this.prevCursorPos.paragraph);
        action.put("cursorPos", this.cursorPos.offset);
        action.put("cursorPosParagraphId", this.cursorPos.paragraph);
        action.put("newParagraphByteArray", serializeParagraph(this.newParagraph));

        return action;
    }
    
    @Override
	public final boolean isFinished() {
        return true;
    }

    /**
     * Inserts text at p.offset within paragraph p.paragraph. Example: "Hello" at offset 2 with
     * "XY" splits into "He" and "llo", appends to get "HeXY", and merges to "HeXYllo"; textDelta
     * becomes 2.
     */
    public final void insertText(CharSequence text, ParagraphPosition p){
        AbstractShape shape = (AbstractShape) host.getQuickpoint().getDocument().getSlide(slideIndex).getShapeTree().getFrameById(shapeId);
        if (this.originalParagraph == null)
            this.cacheOriginalParagraph(shape);
        
        Paragraph paragraph = shape.a(p.paragraph);
        // Reflects the paragraph before the insertion.
        this.wasParagraphEmpty = paragraph.getText().length() == 0;
        Paragraph[] splitParagraph = QPUtils.splitParagraphAt(paragraph, p.offset);
        splitParagraph[0].appendText(text);
        this.newParagraph =  QPUtils.mergeParagraphs(splitParagraph[0], splitParagraph[1]);
        this.cursorPos = (ParagraphPosition) p.clone();
        
        // Save also delta we insert.
        this.textDelta = text.length();
        // True only when the inserted text is exactly one tab character.
        this.tabInserted = "\t".equals(text.toString()); // detect if a tab is inserted
    }
    
    /**
     * Removes deletedCharsCount characters ending at p.offset. Example: "Hello", offset 4, count
     * 2: splitting at 4 gives "Hell" and "o", splitting "Hell" at 2 keeps "He", and merging gives
     * "Heo"; wasParagraphEmpty is false since 5 - 2 = 3, and textDelta is -2.
     */
    public final void deleteText(int deletedCharsCount, ParagraphPosition p) {
        AbstractShape shape = (AbstractShape) host.getQuickpoint().getDocument().getSlide(slideIndex).getShapeTree().getFrameById(shapeId);
        if (this.originalParagraph == null) {
            this.cacheOriginalParagraph(shape);
        }
        Paragraph paragraph = shape.a(p.paragraph);
        this.wasParagraphEmpty = (paragraph.getText().length() - deletedCharsCount) == 0;
        
        Paragraph[] pars = QPUtils.splitParagraphAt(paragraph, p.offset);
        Paragraph[] prefix = QPUtils.splitParagraphAt(pars[0], p.offset - deletedCharsCount);
        
        this.newParagraph = QPUtils.mergeParagraphs(prefix[0], pars[1]);
        this.cursorPos = (ParagraphPosition) p.clone();
        
        // Reset hlink of the paragraph once it becomes empty.
        if (this.newParagraph.getText().length() == 0) {
            ((CharacterRun) this.newParagraph.getRuns().get(0)).getProps().a((HlinkClick) null);
        }
        
        // Save also delta we delete.
        this.textDelta = -deletedCharsCount;
        this.tabInserted = false;
    }


    /**
     * Uses prevCursorPos.paragraph, the paragraph recorded at construction or restore, not the
     * position passed to insertText or deleteText.
     */
    private void cacheOriginalParagraph(AbstractShape shape) {
        this.originalParagraph = (Paragraph) shape.a(this.prevCursorPos.paragraph).clone();
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getPrevParagraphIndex() {
        return prevCursorPos.paragraph;
    }

    /**
     * Returns the shapeId of the TextFrame
     */
    public final int getShapeId() {
        return shapeId;
    }

    public final int getSlideIndex() {
        return slideIndex;
    }
    
    public final boolean isExecuted() {
        return this.executed;
    }


    /**
     * Stores a clone of the given position.
     */
    public final void setCursorPos(ParagraphPosition newCursorPosition) {
        this.cursorPos = (ParagraphPosition) newCursorPosition.clone();
    }


}
