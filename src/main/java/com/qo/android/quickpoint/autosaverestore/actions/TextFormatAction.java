/*
 * Applies font formatting from a FontFormatSettings (bold, italic, underline, strikethrough, face,
 * color and size) to text in one shape and can reverse it. execute clones the affected paragraphs
 * once, then applyFormat works out a character range for each paragraph, and applyFormatToRange
 * splits the paragraph at the range ends with QPUtils, changes the runs of the middle piece,
 * merges the pieces and writes the result back with setParagraph. undo writes fresh clones of the
 * saved paragraphs back by index and restores the cursor and selection. A selection counts only
 * when both fromPosition and toPosition are set; otherwise the single paragraph at the cursor is
 * used. toJson and restoreState carry the settings and positions through JSON, but not the saved
 * paragraphs, so an action rebuilt from JSON must run execute before undo.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.ParagraphPosition;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.qo.android.quickpoint.edittext.TextEditor;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies FontFormatSettings to the selected range, or without a selection to a range around the
 * cursor. undo puts back clones of the whole paragraphs saved before the first change.
 */
public class TextFormatAction extends AbstractEditAction implements Undoable
{
    /**
     * Clones of whole paragraphs in paragraph order, from the start paragraph to the end
     * paragraph, or just the cursor's paragraph. Not serialized, and included in equals and
     * hashCode.
     */
    transient private ArrayList<Paragraph> oldParagraphs;

    /**
     * Kept as given by the constructor; fromPosition and toPosition form a selection only when
     * both are non-null, and a single non-null end is ignored.
     */
    ParagraphPosition cursorPosition;
    ParagraphPosition fromPosition;
    ParagraphPosition toPosition;
    /**
     * A null getter on these settings means that attribute is left as it is in every run.
     */
    private FontFormatSettings newSettings;

    /**
     * Leaves every field unset; restoreState fills the target, settings and positions from JSON.
     */
    public TextFormatAction(UndoActionFactory host)
    {
        super(host);
    }

    /**
     * Create an action for changing the text formatting on a shape
     *
     * @param host
     * @param slideIndex The index of the slide containing the shape to be operated on
     * @param shapeId The id of the shape to be operated on
     * @param cursorPosition TextPosition of the left most cursor
     * @param fromCursorPosition TextPosition of the left most cursor if selection is performed. Set this to null
     *                           if no selection is involved
     * @param toCursorPosition TextPosition of the right most cursor if selection is performed. Set this to null
     *                         if no selection is involved
     * @param newSettings The new font formatting settings
     */
    public TextFormatAction(UndoActionFactory host, int slideIndex, int shapeId,
                        ParagraphPosition cursorPosition, ParagraphPosition fromCursorPosition, ParagraphPosition toCursorPosition,
                        FontFormatSettings newSettings)
    {
        super(host, slideIndex, shapeId);
        this.cursorPosition = cursorPosition;
        this.fromPosition = fromCursorPosition;
        this.toPosition = toCursorPosition;
        this.newSettings = newSettings;
    }

    @Override
    public final boolean execute()
    {
        Quickpoint quickpoint = host.getQuickpoint();
        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape)slide.getShapeTree().getFrameById(shapeId);

        //store old settings
        if(oldParagraphs == null)
        {
            // The snapshot is taken only on the first run, so a redo keeps the text from before
            // any formatting rather than capturing text that was already formatted.
            oldParagraphs = new ArrayList<Paragraph>();
            if(fromPosition != null && toPosition != null)
            {
                // The range is inclusive at both ends; e.g. a selection from paragraph 1 to
                // paragraph 3 saves three clones at list positions 0, 1 and 2.
                for(int pos = fromPosition.paragraph; pos <= toPosition.paragraph; ++pos)
                {
                    Paragraph oldParagraph = (Paragraph)shape.a(pos).clone();
                    oldParagraphs.add(oldParagraph);
                }

            } else
            {
                // Without a full selection only the cursor's paragraph is saved, matching the
                // single paragraph that applyFormat changes in that case.
                Paragraph oldParagraph = (Paragraph)shape.a(cursorPosition.paragraph).clone();
                oldParagraphs.add(oldParagraph);
            }
        }


        applyFormat(shape, newSettings);
        shape.a(false);

        if(host.isEnabled())
        {
            // The model is already changed; only the view update depends on the host being
            // enabled.
            quickpoint.runOnUiThread(new TextFormatRunnable(this, shape, slide, quickpoint));
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        Quickpoint quickpoint = host.getQuickpoint();
        AbstractSlide slide = quickpoint.getDocument().getSlide(slideIndex);
        AbstractShape sourceShape = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        if(fromPosition != null && toPosition != null)
        {
            // cutoff counts up from 0 alongside pos, so saved clone k goes back to paragraph
            // fromPosition.paragraph + k.
            for(int pos = fromPosition.paragraph, cutoff = 0; pos <= toPosition.paragraph; ++pos, ++cutoff)
            {
                // The saved paragraph is cloned again before insertion, so the shape never holds
                // the stored object and a later undo, after another execute, still puts back the
                // untouched snapshot.
                Paragraph oldPara = (Paragraph)oldParagraphs.get(cutoff).clone();
                sourceShape.setParagraph(oldPara, pos);
            }

        } else
        {
            Paragraph oldPara = (Paragraph)oldParagraphs.get(0).clone();
            sourceShape.setParagraph(oldPara, cursorPosition.paragraph);
        }

        sourceShape.a(false);
        TextEditor textEditor = getTextEditor(sourceShape);
        textEditor.setCursorCopy(cursorPosition);
        //re-select text if necessary
        if(fromPosition != null && toPosition != null)
        {
            // The selection is set only when both ends were recorded; otherwise just the cursor is
            // placed.
            textEditor.setSelection(fromPosition, toPosition);
        }

        slide.e(false);

        //refresh the view
        quickpoint.refresh();

        return true;
    }

    /**
     * Apply the formatting in the supplied {@code FontFormatSettings} object to the specified shape
     *
     * @param shape the shape
     * @param formatSettings the formatting profile to apply
     */
    private void applyFormat(AbstractShape shape, FontFormatSettings formatSettings)
    {
        if(fromPosition != null && toPosition != null)
        {
            for(int pos = fromPosition.paragraph; pos <= toPosition.paragraph; ++pos)
            {
                Paragraph curPara = shape.a(pos);

                int curParaTextLength = curPara.getText().length();

                // Each paragraph's range starts at fromPosition.offset on the first paragraph and
                // at 0 elsewhere, and ends at toPosition.offset on the last paragraph and at the
                // text length elsewhere; e.g. from (1,4) to (3,2) with paragraph 2 of length 10
                // gives 4 to the end of paragraph 1, 0 to 10, and 0 to 2.
                applyFormatToRange(shape, formatSettings, pos, curParaTextLength, pos == fromPosition.paragraph ? fromPosition.offset : 0, pos == toPosition.paragraph ? toPosition.offset : curParaTextLength);
            }
        } else
        {
            String paraText = shape.a(cursorPosition.paragraph).getText();

            int paraLength = paraText.length();

            // The range starts and ends at the cursor offset; for non-empty text the two entries
            // of the array from a.a replace start and end, while empty text keeps an empty range
            // at the cursor.
            int curPos = cursorPosition.offset;
            int start = curPos, end = curPos;
            if(paraLength != 0)
            {
                int[] beginEnd = android.support.v4.content.a.a(paraText, cursorPosition);
                start = beginEnd[0];
                end = beginEnd[1];
            }

            applyFormatToRange(shape, formatSettings, cursorPosition.paragraph, paraLength, start, end);
        }
    }

    private void applyFormatToRange(AbstractShape shape, FontFormatSettings formatSettings, int paraIndex, int paraLength, int textStart, int textEnd)
    {
        Paragraph curPara = shape.a(paraIndex);
        // Splitting at textEnd first keeps textStart valid as an offset into the left piece; e.g.
        // text "abcdef" with range 2 to 4 gives "abcd" and "ef", then "ab" and "cd", and only the
        // "cd" piece is formatted.
        Paragraph[] parts = QPUtils.splitParagraphAt(curPara, textEnd);
        Paragraph[] leftParts = QPUtils.splitParagraphAt(parts[0], textStart);
        curPara = leftParts[1];

        // Read once per call and used only to adjust the font size below.
        float currGroupScaleX = android.support.v4.content.a.b(shape);

        //for each character run
        for(CharacterRun cr : curPara.getRuns())
        {
            // Each attribute is applied only when its setting is non-null, so attributes left null
            // keep whatever each run already had.
            CharacterRunProperties crProps = cr.getProps();

            //apply bold
            if(formatSettings.getBold() != null)
            {
                crProps.a(formatSettings.getBold());
            }
            //apply italics
            if(formatSettings.getItalic() != null)
            {
                crProps.b(formatSettings.getItalic());
            }
            //apply underline
            if(formatSettings.getUnderline() != null)
            {
                if(formatSettings.getUnderline())
                {
                    crProps.n("sng");
                } else
                {
                    crProps.n("none");
                }
            }
            //apply strikethrough
            if(formatSettings.getStrikethrough() != null)
            {
                crProps.e(formatSettings.getStrikethrough());
            }
            //apply font face
            if(formatSettings.getFontFace() != null)
            {
                crProps.setLatinTypeface(formatSettings.getFontFace());
            }
            //apply font color
            if(formatSettings.getFontColor() != null)
            {
                // The integer color goes through a SolidFill, and only that fill's color is stored
                // on the run.
                SolidFill newSolidFill = new SolidFill(formatSettings.getFontColor().intValue());
                crProps.a(newSolidFill.getColor());
            }
            //apply font size
            if(formatSettings.getFontSize() != null)
            {
                Float sz = formatSettings.getFontSize();

                if(currGroupScaleX != 1.0f)
                {
                    // Font size does not change if the shape is scaled.
                    sz = (float)Math.round(sz / currGroupScaleX);
                }

                // Run sizes are stored as points times 100; e.g. 18 with scale 1.5 becomes
                // round(18 / 1.5) = 12, stored as 1200, while 18 with scale 1 is stored as 1800.
                crProps.setFontSize(Float.valueOf(sz * 100));
            }
        }

        //put back the current subrun
        Paragraph newPara = QPUtils.mergeParagraphs(leftParts[0], leftParts[1]);
        if(paraLength != 0)
        {
            //put back the right substring only if the paragraph is not empty
            newPara = QPUtils.mergeParagraphs(newPara, parts[1]);
        }

        //fix the endProperties

        //take the last runProperties and re-set them to the newPara
        List<CharacterRun> runs = newPara.getRuns();
        // Taking the last run needs at least one run after merging. The end properties get a clone
        // of that run's properties, which now carry the new format, so the two share no object.
        CharacterRun lastRun = runs.get(runs.size() - 1);
        CharacterRunProperties lastRunProps = lastRun.getProps();
        EndParagraphProperties epprops = new EndParagraphProperties((CharacterRunProperties)lastRunProps.clone());
        newPara.a(epprops);

        // Only this setParagraph call writes the rebuilt paragraph into the shape; the split
        // pieces are not attached otherwise.
        shape.setParagraph(newPara, paraIndex);
    }

    @Override
    public final void restoreState(JSONObject jsonObject) throws JSONException
    {
        if(jsonObject != null)
        {
            // newSettings is replaced whenever jsonObject is non-null, so any attribute missing
            // from the JSON ends up null, meaning that attribute is left unchanged.
            this.newSettings = new FontFormatSettings();

            if(jsonObject.has("bold"))
            {
                boolean bold = jsonObject.getBoolean("bold");
                this.newSettings.setBold(bold);
            }
            if(jsonObject.has("italic"))
            {
                boolean italic = jsonObject.getBoolean("italic");
                this.newSettings.setItalic(italic);
            }
            if(jsonObject.has("underline"))
            {
                boolean underline = jsonObject.getBoolean("underline");
                this.newSettings.setUnderline(underline);
            }
            if(jsonObject.has("strikeThrough"))
            {
                boolean strikeThrough = jsonObject.getBoolean("strikeThrough");
                this.newSettings.setStrikethrough(strikeThrough);
            }

            if(jsonObject.has("shapeId"))
            {
                this.shapeId = jsonObject.getInt("shapeId");
            }
            if(jsonObject.has("slideIndex"))
            {
                this.slideIndex = jsonObject.getInt("slideIndex");
            }

            if(jsonObject.has("fontface"))
            {
                this.newSettings.setFontFace(jsonObject.getString("fontface"));
            }
            if(jsonObject.has("fontSize"))
            {
                // Read as a double and narrowed to float to match the settings' font size type.
                this.newSettings.setFontSize((float)jsonObject.getDouble("fontSize"));
            }
            if(jsonObject.has("fontColor"))
            {
                this.newSettings.setFontColor(jsonObject.getInt("fontColor"));
            }
            //read text position
            if(jsonObject.has("cursorPosParagraphId") && jsonObject.has("cursorPos"))
            {
                this.cursorPosition = new ParagraphPosition(jsonObject.getInt("cursorPosParagraphId"), jsonObject.getInt("cursorPos"));
            }

            //read selection beginning
            if(jsonObject.has("fromParagraphIndex") && jsonObject.has("fromCursorPos"))
            {
                this.fromPosition = new ParagraphPosition(jsonObject.getInt("fromParagraphIndex"), jsonObject.getInt("fromCursorPos"));
            }

            //read selection end
            if(jsonObject.has("toParagraphIndex") && jsonObject.has("toCursorPos"))
            {
                this.toPosition = new ParagraphPosition(jsonObject.getInt("toParagraphIndex"), jsonObject.getInt("toCursorPos"));
            }
        }
    }

    @Override
    public final JSONObject toJson()  throws JSONException
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("actionId", this.getClass().getCanonicalName());
        jsonObject.put("slideIndex", this.slideIndex);
        jsonObject.put("shapeId", this.shapeId);

        if(this.newSettings.getBold() != null)
        {
            jsonObject.put("bold", this.newSettings.getBold());
        }
        if(this.newSettings.getItalic() != null)
        {
            jsonObject.put("italic", this.newSettings.getItalic());
        }
        if(this.newSettings.getUnderline() != null)
        {
            jsonObject.put("underline", this.newSettings.getUnderline());
        }
        if(this.newSettings.getStrikethrough() != null)
        {
            jsonObject.put("strikeThrough", this.newSettings.getStrikethrough());
        }

        if(this.newSettings.getFontFace() != null)
        {
            jsonObject.put("fontface", this.newSettings.getFontFace());
        }
        // fontColor and fontSize are put even when null; JSONObject.put with a null value removes
        // the key, so restoreState then leaves those settings null.
        jsonObject.put("fontColor", this.newSettings.getFontColor());
        jsonObject.put("fontSize", this.newSettings.getFontSize());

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

        TextFormatAction that = (TextFormatAction) o;

        // Besides oldParagraphs, equality covers the target, the three positions and newSettings,
        // the last through FontFormatSettings.equals.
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
        if (newSettings != null ? !newSettings.equals(that.newSettings) : that.newSettings != null)
        {
            return false;
        }
        // Equality includes oldParagraphs, so it changes once execute takes the snapshot.
        // hashCode uses the same fields.
        if (oldParagraphs != null ? !oldParagraphs.equals(that.oldParagraphs) : that.oldParagraphs != null)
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
        // Combines exactly the fields that equals compares, oldParagraphs included, so the hash
        // also changes once execute takes the snapshot.
        int result = slideIndex;
        result = 31 * result + shapeId;
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromPosition != null ? fromPosition.hashCode() : 0);
        result = 31 * result + (toPosition != null ? toPosition.hashCode() : 0);
        result = 31 * result + (oldParagraphs != null ? oldParagraphs.hashCode() : 0);
        result = 31 * result + (newSettings != null ? newSettings.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // prevSettings prints the saved paragraph list, which stays null until the first execute.
        return "TextFormatAction{"
            + "slideIndex=" + slideIndex
            + ", shapeId=" + shapeId
            + ", textPosition=" + cursorPosition
            + ", fromTextPosition=" + fromPosition
            + ", toTextPosition=" + toPosition
            + ", prevSettings=" + oldParagraphs
            + ", newSettings=" + newSettings
            + '}';
    }
}
