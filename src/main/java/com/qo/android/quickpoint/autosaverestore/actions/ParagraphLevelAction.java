/*
 * Both directions go through applyLevelChange. It gets a paragraph list for the range from
 * android.support.v4.content.a.b and clamps each new level between zero and the value
 * android.support.v4.content.a.a gives for the shape. It shifts an explicit left margin by the
 * change in per-level indent, writes each paragraph back at from.paragraph + i, and posts a
 * ParagraphLevelRunnable while the host is enabled. toJson and restoreState keep the range, shape
 * and level change, and a single-position range is stored with to left null.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shifts the outline level of a range of paragraphs in one shape. execute applies
 * +levelChange and undo applies -levelChange.
 */
public class ParagraphLevelAction extends AbstractEditAction implements Undoable {

    /**
     * Start of the range; its paragraph index is where the first changed paragraph is written
     * back.
     */
    @IActionSerialData
    ParagraphPosition from;

    /**
     * End of the range, or null when it equals from, in which case applyLevelChange passes from as
     * both ends.
     */
    @IActionSerialData
    ParagraphPosition to;

    /**
     * Signed level shift: execute applies it as given and undo applies its negation.
     */
    @IActionSerialData
    private int levelChange;

    public ParagraphLevelAction(UndoActionFactory actionFactory) {
        super(actionFactory);
    }

    public ParagraphLevelAction(UndoActionFactory appFactory, int slideIndex, int shapeId,
            ParagraphPosition from, ParagraphPosition to, int levelChange) {
        super(appFactory, slideIndex, shapeId);
        this.from = from;
        this.to = to;

        // An equal end position is dropped, so toJson then writes no to keys.
        if (from.equals(to)) {
            this.to = null;
        }

        this.levelChange = levelChange;
    }

    @Override
    public final boolean execute() {
        applyLevelChange(levelChange);
        return true;
    }

    @Override
    public final boolean undo() {
        applyLevelChange(-levelChange);
        return true;
    }

    /**
     * Shifts the level of the paragraphs in the range by the given amount.
     */
    private void applyLevelChange(int localLevelChange) {
        Quickpoint quickpoint = host.getQuickpoint();
        BaseSlideController presentation = quickpoint.getDocument();
        AbstractSlide slide = presentation.getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        // copies of the paragraphs between the two positions
        ArrayList<Paragraph> modifiedParagraphs = android.support.v4.content.a.b(from, to == null ? from : to,
                shape);

        //increase or decrease the levels of the paragraphs
        for (int i = 0; i < modifiedParagraphs.size(); i++) {
            Paragraph paragraph = modifiedParagraphs.get(i);

            ParagraphProperties pProperties = paragraph.getProperties();
            if (pProperties == null) {
                pProperties = new ParagraphProperties();
                paragraph.setProperties(pProperties);
            }

            final int currentLevel = pProperties.getLevel();
            // Example: level 1 with a change of +2 and an upper bound of 4 becomes 3, while a
            // change of -3 gives -2, which is raised to 0.
            int newLevel = currentLevel + localLevelChange;
            // clamp to the maximum level of the shape
            if (newLevel < 0) {
                newLevel = 0;
            } else if (newLevel > android.support.v4.content.a.a(shape)) {
                newLevel = android.support.v4.content.a.a(shape);
            }
            pProperties.setLevel(newLevel);

            // Indents are looked up for the level before and after clamping, so the margin follows
            // the level actually stored.
            int oldIndent = ParagraphLevelAction.getLevelIndent(currentLevel, shape);
            int newIndent = ParagraphLevelAction.getLevelIndent(newLevel, shape);

            Integer oldMarL = pProperties.getMarL();

            // Only an explicit margin is shifted: with an old indent of 100, a new indent of 200
            // and a margin of 150, the margin becomes 200+150-100 = 250; a null margin stays null.
            if (oldMarL != null) {
                pProperties.setMarL(Integer.valueOf(newIndent + oldMarL - oldIndent));
            }

            // The i-th paragraph of the list is written at from.paragraph + i, so the list order
            // must follow the shape's paragraph order from the start position.
            shape.setParagraph(paragraph, from.paragraph + i);
        }

        // b(true) is called once on the shape after all paragraphs are written back.
        shape.b(true);

        if (host.isEnabled()) {
            quickpoint.runOnUiThread(new ParagraphLevelRunnable(this, shape, slide, quickpoint));
        }
    }

    /**
     * Returns indent per level value
     */
    private static int getLevelIndent(int level, AbstractShape shape) {
        // The slide master's body level margin is read first and the placeholder's level margin
        // overrides it; for example, a master value of 300 with no placeholder value returns 300,
        // and 0 is returned when neither value exists.
        int levelProp = 0;

        if (shape.getSlideMaster() != null && shape.getSlideMaster().getBodyLevelProperties(level) != null) {
            final Integer val = shape.getSlideMaster().getBodyLevelProperties(level).getMarL();
            levelProp = val == null ? levelProp : val;
        }

        if (shape.findPlaceholderShape() != null && shape.findPlaceholderShape().getLevelProperties(level) != null) {
            final Integer val = shape.findPlaceholderShape().getLevelProperties(level).getMarL();
            levelProp = val == null ? levelProp : val;
        }

        return levelProp;
    }

    @Override
    public final void restoreState(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("shapeId")) { //$NON-NLS-1$
                shapeId = json.getInt("shapeId"); //$NON-NLS-1$
            }

            if (json.has("slideIndex")) { //$NON-NLS-1$
                slideIndex = json.getInt("slideIndex"); //$NON-NLS-1$
            }

            // A position is restored only when both its paragraph index and cursor keys are
            // present; otherwise the field keeps its value, which is null for an action built by
            // the factory constructor.
            if (json.has("fromParagraphIndex") && json.has("fromCursorPos")) { //$NON-NLS-1$ //$NON-NLS-2$
                from = new ParagraphPosition(json.getInt("fromParagraphIndex"), json.getInt("fromCursorPos")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            if (json.has("toParagraphIndex") && json.has("toCursorPos")) { //$NON-NLS-1$ //$NON-NLS-2$
                to = new ParagraphPosition(json.getInt("toParagraphIndex"), json.getInt("toCursorPos")); //$NON-NLS-1$ //$NON-NLS-2$
            }

            if (json.has("paragraphLevelChange")) { //$NON-NLS-1$
                levelChange = json.getInt("paragraphLevelChange"); //$NON-NLS-1$
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("actionId", getClass().getCanonicalName()); //$NON-NLS-1$
        json.put("slideIndex", slideIndex); //$NON-NLS-1$
        json.put("shapeId", shapeId); //$NON-NLS-1$
        // from is always written, while to is written only when it is set.
        json.put("fromParagraphIndex", from.paragraph); //$NON-NLS-1$
        json.put("fromCursorPos", from.offset); //$NON-NLS-1$
        if (to != null) {
            json.put("toParagraphIndex", to.paragraph); //$NON-NLS-1$
            json.put("toCursorPos", to.offset); //$NON-NLS-1$
        }
        json.put("paragraphLevelChange", levelChange); //$NON-NLS-1$
        return json;
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ParagraphLevelAction that = (ParagraphLevelAction) o;

        if (slideIndex != that.slideIndex) {
            return false;
        }
        if (shapeId != that.shapeId) {
            return false;
        }
        if (!from.equals(that.from)) {
            return false;
        }
        // to is compared null-safely because a single-position range stores it as null.
        if (to == null && that.to != null || to != null && !to.equals(that.to)) {
            return false;
        }
        if (levelChange != that.levelChange) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example with to null: slideIndex 1, shapeId 2, from (3, 4) and levelChange 1 give 1*17+2
        // = 19, 19*31+3 = 592, 592*13+4 = 7700, then 7700*29+1 = 223301.
        int result = slideIndex;
        result = 17 * result + shapeId;
        result = 31 * result + from.paragraph;
        result = 13 * result + from.offset;
        if (to != null) {
            result = 19 * result + to.paragraph;
            result = 23 * result + from.offset;
        }
        result = 29 * result + levelChange;
        return result;
    }

    @Override
    public String toString() {
        // A null to is printed as "null" instead of calling toString on it.
        return new StringBuilder().append("ParagraphLevelAction{") //$NON-NLS-1$
                .append("slideIndex=") //$NON-NLS-1$
                .append(slideIndex)
                .append(", shapeId='") //$NON-NLS-1$
                .append(shapeId)
                .append("', from=") //$NON-NLS-1$
                .append(from.toString())
                .append(", to=") //$NON-NLS-1$
                .append(to == null ? null : to.toString())
                .append(", levelChange=") //$NON-NLS-1$
                .append(levelChange)
                .append("}") //$NON-NLS-1$
                .toString();
    }
}
