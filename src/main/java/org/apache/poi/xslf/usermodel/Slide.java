package org.apache.poi.xslf.usermodel;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.quickpoint.painter.pptx.PPTXSlidePainter;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.presentation.ShapeTextBuilder;
import com.qo.logger.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * PmlElementNames.
 *
 * slide (Slide)
 * cSld
 * clrMapOvr
 * transition
 * timing (Slide Timing)
 * extLst
 */
public class Slide extends AbstractSlide {

	/**
	 * One painter instance is shared by every slide, so painting state is not per slide.
	 */
	private static PPTXSlidePainter pptxPainter = new PPTXSlidePainter();
	
	// 'show' attribute: whether to show slide or not in slide show
	private String show;

	public Slide(XPOIFullName name) {
		super(name);
	}

	public Slide(XmlPullParser parser) {
		super(parser);
	}
	
	/**
	 * Builds a new, empty slide bound to the document, with its own empty shape tree ready for
	 * frames.
	 */
	public Slide(SlideDocument document) {
		super(PmlElementNames.SLD);

		setDocument(document);
		setShapeTree(new ShapeTree());
	}
	
	public Slide() {
		super(PmlElementNames.SLD);
	}

	// ------------------------------------------------------------------------

	/** A mapping between the placeholder fields on this slide and the color scheme */
	private ColorSchemeMapOverride clrMapOvr;

	/** Layout of this slide */
	private SlideLayout slideLayout;

	/** Reference to the slide notes */
	private SlideNotes slideNotes;
	
	/** Index number of slide */
	private int slideIndex;
	
	/**
	 * Stores an attribute of this element.
	 *
	 * @param attributename name of attribute
	 * @param value text value of attribute
	 * @param namespace prefix if supplied
	 */
	@Override
	protected final void storeAttribute(String attributename, String value, String namespace) {
		// Only 'show' is kept here; every other attribute goes to the base class so it is still
		// written back.
		if ("show".equals(attributename)) {
			show = value;
		} else {
			super.storeAttribute(attributename, value, namespace);
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Copies the base map so that adding 'show' never alters the map the base class returned.
		Hashtable<String, String> tbl = new Hashtable<String, String>(super.getAttributes());
		if (show != null) {
			tbl.put("show", show);
		}
		return tbl;
	}

	/**
	 * Adds a parsed child element to this slide
	 *
	 * @param obj child object
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// The override is kept for color lookup and still passed on to the base class.
		if (obj instanceof ColorSchemeMapOverride) {
			clrMapOvr = (ColorSchemeMapOverride) obj;
		}
		super.storeChild(obj);
	}

	/** 
	 * Returns the child elements of this slide.
	 *
	 * @return list of children
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		// Ordering is very important here, the schema enforces this ordering
		if (cSld != null) children.add(cSld);
		if (clrMapOvr != null) children.add(clrMapOvr);
		if (alternateContent != null) children.add(alternateContent);
		if (transition != null) children.add(transition);
		// A timing element without content is left out, so an empty one is dropped on save.
		if (timing != null && timing.hasAnimations()) children.add(timing);
		if (extLst != null) children.add(extLst);
		return children;
	}

	/**
	 * Holds slide notes
	 *
	 * @param slideNotes XSLF slide notes
	 */
	public final void setNotes(SlideNotes slideNotes) {
		this.slideNotes = slideNotes;
	}

	public final boolean hasNotes() {
		return hasNotesSlide();
	}
	
	private boolean hasNotesSlide(){
        // True if notes were set or loaded, or if the relationships list a notesSlide part that
        // has not been loaded yet.
        return slideNotes != null || (getRelationshipManager() != null && getRelationshipManager().getRelationshipByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide") != null);
    }
	/**
     * Returns the notes shape associated with this slide
     *
     * @return notes shape
     */
    public final ShapeTextBuilder getNotesShape() {
        // The builder carries slideIndex, so setSlideIndex must have been called for the index to
        // be right.
        SlideNotes notes = getNotes();
        if (notes != null) {
            AbstractShape shape = notes.getBodyShape();
            if (shape != null) {
            	return new ShapeTextBuilder(shape, slideIndex);
            }
        }

        return null;
    }

	/**
	 * Retrieve the notes slide, loading it from its part if needed.
	 *
	 * @return slide notes or null if it does not exist
	 */
	@Override
	public final SlideNotes getNotes() {
		// Loads the notes part only once; if the part is missing or fails to parse, slideNotes
		// stays null and the next call tries again.
		if (slideNotes == null && hasNotesSlide()) {
			// This slide has a notes part, see if we can retrieve the notes
			ContainerPart notesPart = getRelationshipManager().getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
			if (notesPart != null) {
				try {
					slideNotes = (SlideNotes) getDocument().readSlidePart(notesPart);
				} catch (org.apache.poi.util.exceptions.StorageException e) {
					Logger2.warning("Cannot parse slide notes: " + e.getStackTrace());
				}
			}
		}
		return slideNotes;
	}

	/**
	 * Registers this slide's layout
	 *
	 * @param slideLayout the associated slide layout
	 */
	public final void setLayout(SlideLayout slideLayout) {
		this.slideLayout = slideLayout;
	}

	/**
	 * Return the layout of this slide
	 */
	@Override
	public final AbstractSlide getMasterSlide() {
		return slideLayout;
	}

	/**
	 * Returns whether the slide is hidden in the slide show.
	 */
	public final boolean X() {
		// The slide is hidden only when 'show' is "false" or "0"; a missing attribute means shown.
		return "false".equals(show) || "0".equals(show);
	}

	/**
	 * Return the indexed color
	 *
	 * @return The index corresponding to this color string
	 */
	@Override
	public final int lookupColorIndex(String colorString) {
		// With a color map override, the name is mapped through it and then resolved in the theme;
		// a name the override lacks is looked up as is.
		HashMap<String, String> clrmap = clrMapOvr != null ? clrMapOvr.getColorMap() : null;
		int idx;
		if (clrmap != null) {
			String idxs_s = clrmap.get(colorString);
			String index2_s = (idxs_s != null) ? idxs_s : colorString;
			Theme theme = getTheme();
			idx = theme.getSchemeColorIndex(index2_s);
		} else {
			// Without an override, the layout decides, so slideLayout must be set before colors
			// are looked up.
			idx = slideLayout.lookupColorIndex(colorString);
		}
		return idx;
	}

	public final Integer getTransitionSpeed() {
		return (transition == null) ? null : transition.getAdvTm();
	}

	/**
	 * Returns the color map override, or null if there is none.
	 */
	@Override
	public final HashMap<String, String> getImageTargets() {
		// Despite the name, this returns the override's color map.
		return (clrMapOvr == null) ? null : clrMapOvr.getColorMap();
	}

	public final void setShowMasterShapes(boolean shouldVisible) {
		this.showMasterSp = shouldVisible;
	}

	public final void setSlideIndex(int index) {
		slideIndex = index;
	}

	@Override
	public final void setVisible(boolean slideVisibility) {
		// Needs setDocumentAdapter to have been called; visibility is stored in the renderer under
		// slideIndex, not on this slide.
		documentAdapter.getRenderer().onRangeChanged(slideIndex, slideVisibility);
	}
	
	public final void setDocumentAdapter(BaseSlideController document) {
		this.documentAdapter = document;
	}

	@Override
	public final int getSlideIndex() {
		return slideIndex;
	}
	
	public final void draw(Canvas canvas, Rect reopenRect, Frame activeFrame, boolean showNotesSymbol, TextEditor textEditor, boolean isSlideShowMode) {
		// Nothing is painted, not even the link outline, unless the undo factory is enabled.
		if (UndoActionFactory.getInstance().isEnabled()){
			pptxPainter.paintSlide(this, canvas, reopenRect, activeFrame, showNotesSymbol, textEditor, isSlideShowMode);
			pptxPainter.drawHighlight(canvas, highlightedLink);
		}
	}
	
	public final void setHidden(boolean hide){
		// 'show' is false for a hidden slide, as X() reads it.
		this.show = hide ? "false" : "true";
	}

	public final AbstractShape getNotesBodyShape() {
		AbstractShape shape = null;
		SlideNotes notes = getNotes();
		if (notes != null ) {
			shape = notes.getBodyShape();
			if (shape != null ){
				return shape;
			}
		}
		return null;
	}

	@Override
	public final int getSlideNumber() {

		// The number is slideIndex plus the presentation's first slide number.
		return slideIndex + this.documentAdapter.getFirstSlideNumber();
	}
	/**
     * Updates the text of all slide number fields on this slide.
     */
    public final void updateSlideNumberFields() {

        // Shapes with no paragraphs and frames that are not shapes are skipped; the slidenum type
        // is matched ignoring case.
        for (Frame frame : getShapeTree().getFrames()) {
            if (frame instanceof AbstractShape) {
                AbstractShape shape = (AbstractShape) frame;
                List<Paragraph> paragraphs = shape.j();
                if (paragraphs != null) {
                    for (Paragraph paragraph : paragraphs) {
                        for (CharacterRun characterRun : paragraph.getRuns()) {
                            if (characterRun instanceof TextField) {
                                TextField textField = (TextField) characterRun;
                                if ("slidenum".equalsIgnoreCase(textField.getType())) {
                                    // Every slide number field gets the same value from
                                    // getSlideNumber().
                                    textField.setText(Integer.toString(getSlideNumber()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
