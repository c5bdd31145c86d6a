package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.SlideContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * PmlElementNames.
 *
 * sldMaster: Slide Master
 *
 * clrMap: Color Scheme
 * hf: Header Footer Elements
 * sldLayoutIdLst: List of Layout IDs
 * txStyles: Slide Master Text Styles
 */

public class SlideMaster extends AbstractSlide implements SlideContainer {
	/**
	 * @param parser XML for slide
	 */
	public SlideMaster(XmlPullParser parser) {
		super(parser);
	}

	public SlideMaster() {
		super(PmlElementNames.SLD_MASTER);
	}

	// ------------------------------------------------------------------------

	// Linked layouts
	private Map<String, SlideLayout> slideLayouts;

	// Theme of this master slide
	private Theme theme;

	// Header or footer information
	private HeaderFooterInfo hf;

	// Text styling for this master
	private TxStyles txStyles;

	// Layout information for this master
	private SlideLayoutLst sldLayoutIdLst;

	// Color scheme map information
	private ColorSchemeMap clrMap;

	// The preserve attribute
	private String preserve;

	/**
	 * Tells the master about the available layouts
	 *
	 * @param layouts a map of layouts
	 */
	public final void setSlideLayouts(Map<String, SlideLayout> layouts) {
		this.slideLayouts = layouts;
	}

	/**
	 * Returns a list of all associated slide layout names
	 *
	 * @return a list of all associated slide layout names
	 */
	public final Collection<String> getSlideLayoutNames() {
		// Returns the key set of the map given to setSlideLayouts, or null if none was set.
		return slideLayouts != null ? slideLayouts.keySet() : null;
	}

	/**
	 * Returns a slide layout by name
	 *
	 * @return a slide layout by name
	 */
	public final SlideLayout getSlideLayout(String name) {
		return slideLayouts != null ? slideLayouts.get(name) : null;
	}

	/**
	 * Set the theme for this master slide
	 *
	 * @param theme master slide theme
	 */
	public final void setTheme(Theme theme) {
		this.theme = theme;
	}

	/**
	 * Provides the theme for this master slide
	 *
	 * @return master slide theme
	 */
	@Override
	public final Theme getTheme() {
		return theme;
	}

	/**
	 * Adds a parsed child element to this master slide
	 *
	 * @param obj child object
	 */
	@Override
	protected final void storeChild(XPOIStubObject obj) {
		// Each of these children is kept only here and not passed to the base class; getChildren
		// adds them back after the base children.
		if (obj instanceof HeaderFooterInfo) {
			hf = (HeaderFooterInfo) obj;
		} else if (obj instanceof TxStyles) {
			txStyles = (TxStyles) obj;
		} else if (obj instanceof SlideLayoutLst) {
			sldLayoutIdLst = (SlideLayoutLst) obj;
		} else if (obj instanceof ColorSchemeMap) {
			clrMap = (ColorSchemeMap) obj;
		} else {
			super.storeChild(obj);
		}
	}

	/**
	 * Stores an attribute of this element.
	 *
	 * @param attributename String name of attribute
	 * @param value String text value of attribute
	 * @param namespace String namespace prefix if supplied
	 */
	@Override
	protected final void storeAttribute(String attributename, String value, String namespace) {
		if ("preserve".equals(attributename)) {
			preserve = value;
		} else {
			super.storeAttribute(attributename, value, namespace);
		}
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> tbl = new Hashtable<String, String>(super.getAttributes());
		if (preserve != null) tbl.put("preserve", preserve);
		return tbl;
	}

	/** 
	 * Returns the child elements of this master slide.
	 *
	 * @return list of children
	 */
	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>(super.getChildObjects());
		// Ordering is very important here, the schema enforces this ordering
		if (clrMap != null) children.add(clrMap);
		if (hf != null) children.add(hf);
		if (txStyles != null) children.add(txStyles);
		if (sldLayoutIdLst != null) children.add(sldLayoutIdLst);
		return children;
	}

	/**
	 * Return the indexed color
	 *
	 * @return The index corresponding to this color string
	 */
	@Override
	public final int lookupColorIndex(String index) {
		// Requires clrMap and theme to be set; a name missing from the map is resolved in the
		// theme as is.
		String idxs_s = clrMap.getColorMap().get(index);
		String index2_s = (idxs_s != null) ? idxs_s : index;
		return theme.getSchemeColorIndex(index2_s);
	}

	/**
	 * Returns the appropriate level paragraph properties for this shape's text
	 *
	 * @return level paragraph properties
	 */
	public final LevelParagraphProperties getTitleLevelProperties(int index) {
		// Levels are looked up with the boxed index as key, so a missing level gives null.
		return (txStyles == null || txStyles.getCenterTitleStyle() == null) ? null : (LevelParagraphProperties) txStyles.getCenterTitleStyle().getLevels().get(new Integer(index));
	}

	/**
	 * Returns the appropriate level paragraph properties for this shape's text
	 *
	 * @return level paragraph properties
	 */
	public final LevelParagraphProperties getBodyLevelProperties(int index) {
		return (txStyles == null || txStyles.getCenterBodyStyle() == null) ? null : (LevelParagraphProperties) txStyles.getCenterBodyStyle().getLevels().get(new Integer(index));
	}

	/**
	 * Returns the appropriate level paragraph properties for this shape's text
	 *
	 * @return level paragraph properties
	 */
	public final LevelParagraphProperties getNotesLevelProperties(int index) {
		return (txStyles == null || txStyles.getHalfBodyStyle() == null) ? null : (LevelParagraphProperties) txStyles.getHalfBodyStyle().getLevels().get(new Integer(index));
	}

	/**
	 * Returns the appropriate level paragraph properties for this shape's text
	 *
	 * @return level paragraph properties
	 */
	public final LevelParagraphProperties getOtherLevelProperties(int index) {
		return (txStyles == null || txStyles.getQuaterBodyStyle() == null) ? null : (LevelParagraphProperties) txStyles.getQuaterBodyStyle().getLevels().get(new Integer(index));
	}

	/**
	 * Returns the appropriate level paragraph properties for this shape's text
	 *
	 * @return level paragraph properties
	 */
	public final LevelParagraphProperties getDefaultLevelProperties(int index) {
		return (txStyles == null || txStyles.getTitleStyle() == null) ? null : (LevelParagraphProperties) txStyles.getTitleStyle().getLevels().get(new Integer(index));
	}

	/**
	 * Returns the appropriate level paragraph properties for this shape's text
	 *
	 * @return level paragraph properties
	 */
	public final LevelParagraphProperties getCenteredLevelProperties(int index) {
		return (txStyles == null || txStyles.getBodyStyle() == null) ? null : (LevelParagraphProperties) txStyles.getBodyStyle().getLevels().get(new Integer(index));
	}

	/**
	 * Returns the appropriate level paragraph properties for this shape's text
	 *
	 * @return level paragraph properties
	 */
	public final LevelParagraphProperties getListLevelProperties(int index) {
		return (txStyles == null || txStyles.getOtherStyle() == null) ? null : (LevelParagraphProperties) txStyles.getOtherStyle().getLevels().get(new Integer(index));
	}

	/**
	 * Sets the overall text style for the master slide
	 *
	 * @param txStyles master slide text styles
	 */
	public final void setTxStyles(TxStyles txStyles) {
		this.txStyles = txStyles;
	}

	/**
	 * Returns the relation ids of the slide layouts of this master
	 */
	public final List<String> getLayoutIds() {
		// Yields the r:id values in file order, and an empty list when there is no layout id list;
		// an entry is null where a layout id has no r:id.
		List<String> layoutIds = new ArrayList<String>();
		if (sldLayoutIdLst != null) {
			Iterator<SlideLayoutId> it = sldLayoutIdLst.getSlideLayoutIds().iterator();
			while (it.hasNext()) {
				SlideLayoutId slideLayoutId = it.next();
				layoutIds.add(slideLayoutId.getRelationId());
			}
		}
		return layoutIds;
	}

	/**
	 * Returns whether the shapes on the master slide should be shown for the current slide
	 *
	 * @return true or false
	 */
	@Override
	public final boolean isShowMasterSp() {
		// A master always shows its own shapes.
		return true;
	}

	/**
	 * Returns the color map, or null if there is none.
	 */
	@Override
	public final HashMap<String, String> getImageTargets() {
		// Despite the name, this returns the master's color map.
		return (clrMap == null) ? null : clrMap.getColorMap();
	}
}
