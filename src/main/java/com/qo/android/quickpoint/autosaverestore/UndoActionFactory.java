/*
 * Builds the undoable actions for presentation edits, either filled from a concrete edit or empty
 * from a stored class name. Each createXxx method passes its arguments, together with the factory
 * itself, to the matching action constructor. createActionByName instead matches a name against
 * each action's canonical class name and builds an instance from the factory alone. The factory
 * also holds a Quickpoint reference and an enabled flag, both changed only through setters. There
 * is one instance, built when the class loads, and the constructor is private, so every caller of
 * getInstance shares that reference and flag.
 */
package com.qo.android.quickpoint.autosaverestore;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickcommon.autosaverestore.impl.ActionFactory;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.CenterSlideAction;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;
import com.qo.android.quickpoint.autosaverestore.actions.ImageChangeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ImageInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.NotesEditAction;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphLevelAction;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphMergeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphSplitAction;
import com.qo.android.quickpoint.autosaverestore.actions.PasteAction;
import com.qo.android.quickpoint.autosaverestore.actions.ReplaceSelectionAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeChangeColorAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeDeleteAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeMoveResizeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeRotateAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideDuplicateAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideHideAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideRemoveAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideReorderAction;
import com.qo.android.quickpoint.autosaverestore.actions.TextAlignmentChangeAction;
import com.qo.android.quickpoint.autosaverestore.actions.TextBulletTypeChangeAction;
import com.qo.android.quickpoint.autosaverestore.actions.TextFormatAction;
import com.qo.android.quickpoint.autosaverestore.actions.ZoomAction;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.Paragraph;

/**
 * Built once and never replaced, so every action created here receives this same object as its
 * factory.
 */
public final class UndoActionFactory implements ActionFactory {
	/* Class data members */
	private Quickpoint quickpoint;
	/**
	 * Starts true; inside this class only isEnabled and setEnabled read or write it, so no create
	 * method checks it.
	 */
	private boolean enabled = true;

	// instance
	private static final UndoActionFactory instance = new UndoActionFactory();

	/**
	 * Returns the eagerly built instance, so every call gets the same object.
	 */
	public synchronized static UndoActionFactory getInstance() {
		return instance;
	}

	/**
	 * Private constructor
	 */
	private UndoActionFactory() {
	}

	/**
	 * @return Returns the quickpoint.
	 */
	public final Quickpoint getQuickpoint() {
		return quickpoint;
	}

	/**
	 * @param quickpoint
	 *            The quickpoint to set.
	 */
	public final void setQuickpoint(Quickpoint quickpoint) {
		// Stored as given, including null; because the factory is a singleton, the new reference
		// replaces the old one for every holder of the factory.
		this.quickpoint = quickpoint;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The create methods below do no checking or conversion; each forwards its arguments unchanged
	 * and in the same order after the factory.
	 */
	public final Undoable createShapeInsertAction(int pageNumber, String shapeType) {
		return new ShapeInsertAction(this, pageNumber, shapeType);
	}

	public final Undoable createShapeDeleteAction(int pageNumber, int shapeId) {
		return new ShapeDeleteAction(this, pageNumber, shapeId);
	}

	/**
	 * The new bounds arrive as a float RectF and the old bounds as an integer Rect; both are
	 * forwarded as they are.
	 */
	public final Undoable createShapeMoveResizeAction(int pageNumber, int shapeId, RectF newBounds, Rect oldBounds, ParagraphPosition startPos, ParagraphPosition endPos, ParagraphPosition oldCursorPos) {
		return new ShapeMoveResizeAction(this, pageNumber, shapeId, newBounds, oldBounds, startPos, endPos, oldCursorPos);
	}

	/**
	 * The rotation difference and the previous angle are passed separately, alongside the same
	 * bounds and cursor positions as a move or resize.
	 */
	public final Undoable createShapeRotateAction(int pageNumber, int shapeId, float difference, float prevRotateAngle, RectF newBounds, Rect oldBounds, ParagraphPosition startPos, ParagraphPosition endPos, ParagraphPosition oldCursorPos) {
		return new ShapeRotateAction(this, pageNumber, shapeId, difference, prevRotateAngle, newBounds, oldBounds, startPos, endPos, oldCursorPos);
	}

	public final Undoable createShapeChangeColorAction(int pageNumber, int shapeId, int fillColor, ParagraphPosition startPos, ParagraphPosition endPos, ParagraphPosition oldCursorPos) {
		return new ShapeChangeColorAction(this, pageNumber, shapeId, fillColor, startPos, endPos, oldCursorPos);
	}

	public final Undoable createImageInsertAction(int pageNumber, String filePath) {
		return new ImageInsertAction(this, pageNumber, filePath);
	}

	public final Undoable createImageChangeAction(int pageNumber, int shapeId, String filePath) {
		return new ImageChangeAction(this, pageNumber, shapeId, filePath);
	}

	/**
	 * Both positions are forwarded as given; no range check is made here.
	 */
	public final Undoable createSlideReorderAction(int oldPosition, int newPosition) {
		return new SlideReorderAction(this, oldPosition, newPosition);
	}

	/**
	 * Returns the concrete SlideInsertAction rather than Undoable, so callers can use members
	 * beyond the Undoable interface without a cast.
	 */
	public final SlideInsertAction createSlideInsertAction(int pageNumber, int layoutIndex, String masterId) {
		return new SlideInsertAction(this, pageNumber, layoutIndex, masterId);
	}

	/**
	 * Also typed as the concrete class, like createSlideInsertAction.
	 */
	public final SlideDuplicateAction createSlideDuplicateAction(int pageNumber) {
		return new SlideDuplicateAction(this, pageNumber);
	}

	public final Undoable createSlideRemoveAction(int pageNumber) {
		return new SlideRemoveAction(this, pageNumber);
	}

	public final Undoable createSlideHideAction(int pageNumber) {
		return new SlideHideAction(this, pageNumber);
	}

	/**
	 * Carries no page or shape; the isRender flag is forwarded as given.
	 */
	public final Undoable createZoomAction(float zoom, boolean isRender) {
		return new ZoomAction(this, zoom, isRender);
	}

	public final Undoable createCenterSlideAction(int page) {
		return new CenterSlideAction(this, page);
	}

	public final Undoable createEditTextAction(int pageNumber, int shapeId, ParagraphPosition oldCursorPos) {
		return new EditTextAction(this, pageNumber, shapeId, oldCursorPos);
	}

	public final Undoable createParagraphSplitAction(int pageNumber, int shapeId, ParagraphPosition oldCursorPos) {
		return new ParagraphSplitAction(this, pageNumber, shapeId, oldCursorPos);
	}

	/**
	 * The buffer list reference is handed over as is; this method makes no copy of it.
	 */
	public final Undoable createPasteAction(int pageNumber, int shapeId, ArrayList<Paragraph> buffer, ParagraphPosition startPos, ParagraphPosition oldCursorPos) {
		return new PasteAction(this, pageNumber, shapeId, buffer, startPos, oldCursorPos);
	}

	/**
	 * The insertNextToPrev flag is forwarded unchanged, together with the start and end of the
	 * selection being replaced.
	 */
	public final Undoable createReplaceSelectionAction(int pageNumber, int shapeId, CharSequence text, boolean insertNextToPrev, ParagraphPosition startPos, ParagraphPosition endPos) {
		return new ReplaceSelectionAction(this, pageNumber, shapeId, text, insertNextToPrev, startPos, endPos);
	}

	public final Undoable createParagraphMergeAction(int pageNumber, int shapeId, int paragraphId) {
		return new ParagraphMergeAction(this, pageNumber, shapeId, paragraphId);
	}

	public final Undoable createTextFormatAction(int pageNumber, int shapeId, ParagraphPosition start, ParagraphPosition end, ParagraphPosition oldCursorPos, FontFormatSettings settings) {
		return new TextFormatAction(this, pageNumber, shapeId, start, end, oldCursorPos, settings);
	}

	public final Undoable createParagraphLevelAction(int pageNumber, int shapeId, ParagraphPosition start, ParagraphPosition end, int direction) {
		return new ParagraphLevelAction(this, pageNumber, shapeId, start, end, direction);
	}

	public final Undoable createTextAlignmentChangeAction(int pageNumber, int shapeId, String newHAlign, String newVAlign, ParagraphPosition startPos, ParagraphPosition endPos, ParagraphPosition oldCursorPos) {
		return new TextAlignmentChangeAction(this, pageNumber, shapeId, newHAlign, newVAlign, startPos, endPos, oldCursorPos);
	}

	/**
	 * Identified by slide index alone, with no shape id, unlike the text actions that also take a
	 * shape.
	 */
	public final Undoable createNotesEditAction(int slideIndex, List<Paragraph> buffer) {
		return new NotesEditAction(this, slideIndex, buffer);
	}

	public final Undoable createTextBulletTypeChangeAction(int pageNumber, int shapeId, ParagraphPosition startPos, ParagraphPosition endPos, ParagraphPosition oldCursorPos, int type) {
		return new TextBulletTypeChangeAction(this, pageNumber, shapeId, startPos, endPos, oldCursorPos, type);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qo.android.quickcommon.autosaverestore.impl.ActionFactory#createActionByName(java.lang.String)
	 */
	@Override
	public final Undoable createActionByName(String actionName) {
		// Stays null when no branch matches, including a null name, because each test calls equals
		// on the class name with actionName as the argument. For example,
		// "com.qo.android.quickpoint.autosaverestore.actions.ZoomAction" selects the ZoomAction
		// branch.
		Undoable action = null;

		// create slide actions
		if (SlideInsertAction.class.getCanonicalName().equals(actionName))
			action = new SlideInsertAction(this);

		else if (SlideDuplicateAction.class.getCanonicalName().equals(actionName))
			action = new SlideDuplicateAction(this);

		else if (SlideReorderAction.class.getCanonicalName().equals(actionName))
			action = new SlideReorderAction(this);

		else if (SlideRemoveAction.class.getCanonicalName().equals(actionName))
			action = new SlideRemoveAction(this);

		else if (SlideHideAction.class.getCanonicalName().equals(actionName))
			action = new SlideHideAction(this);

		// create shape actions
		else if (ShapeInsertAction.class.getCanonicalName().equals(actionName))
			action = new ShapeInsertAction(this);

		else if (ShapeChangeColorAction.class.getCanonicalName().equals(actionName))
			action = new ShapeChangeColorAction(this);

		else if (ShapeMoveResizeAction.class.getCanonicalName().equals(actionName))
			action = new ShapeMoveResizeAction(this);

		else if (ShapeDeleteAction.class.getCanonicalName().equals(actionName))
			action = new ShapeDeleteAction(this);

		else if (ShapeRotateAction.class.getCanonicalName().equals(actionName))
			action = new ShapeRotateAction(this);

		// create image actions
		else if (ImageInsertAction.class.getCanonicalName().equals(actionName))
			action = new ImageInsertAction(this);

		else if (ImageChangeAction.class.getCanonicalName().equals(actionName))
			action = new ImageChangeAction(this);

		// create text actions
		else if (TextFormatAction.class.getCanonicalName().equals(actionName))
			action = new TextFormatAction(this);

		else if (TextAlignmentChangeAction.class.getCanonicalName().equals(actionName))
			action = new TextAlignmentChangeAction(this);

		else if (TextBulletTypeChangeAction.class.getCanonicalName().equals(actionName))
			action = new TextBulletTypeChangeAction(this);

		else if (EditTextAction.class.getCanonicalName().equals(actionName))
			action = new EditTextAction(this);

		else if (ParagraphMergeAction.class.getCanonicalName().equals(actionName))
			action = new ParagraphMergeAction(this);

		else if (ParagraphSplitAction.class.getCanonicalName().equals(actionName))
			action = new ParagraphSplitAction(this);

		else if (PasteAction.class.getCanonicalName().equals(actionName))
			action = new PasteAction(this);

		else if (ReplaceSelectionAction.class.getCanonicalName().equals(actionName))
			action = new ReplaceSelectionAction(this);

		else if (ParagraphLevelAction.class.getCanonicalName().equals(actionName))
			action = new ParagraphLevelAction(this);

		// create view actions
		else if (ZoomAction.class.getCanonicalName().equals(actionName))
			action = new ZoomAction(this);

		else if (CenterSlideAction.class.getCanonicalName().equals(actionName))
			action = new CenterSlideAction(this);

		// create notes actions
		else if (NotesEditAction.class.getCanonicalName().equals(actionName))
			action = new NotesEditAction(this);

		// Each branch uses the factory-only constructor, so the returned action carries none of
		// the page, shape or position values that the createXxx overloads supply.
		return action;
	}
}
