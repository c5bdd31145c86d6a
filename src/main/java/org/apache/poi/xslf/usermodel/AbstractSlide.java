/*
 * Base class for a parsed slide: it holds the common slide data (shape tree and background),
 * timing, transition, extension list and alternate content read from XML through storeChild and
 * storeAttribute, and hands them back through getAttributes and getChildObjects. Image references
 * from shapes, OLE frames, background and theme fills are mapped from relationship ids to file
 * names, then put into or released from the image cache of the document or slide controller.
 * Placeholders are indexed by both idx and type. Animation state (scales, shader, clip paths,
 * offsets) lives in a lazily created TransitionState. Editing methods create shapes, insert images
 * and attach media, and mark the slide dirty; they need cSld and documentAdapter to be set first.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.qo.android.quickpoint.FileSource;
import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.SlideshowOverlay;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.presentation.ImageCache;
import com.qo.android.quickpoint.resizer.Point3F;
import com.qo.android.quickpoint.resizer.ViewRect;
import com.qo.android.quickpoint.transition.TransitionState;
import com.qo.logger.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.writer.PartWriter;
import org.apache.poi.hslf.model.ShapeTypes;
import org.apache.poi.hslf.picture.PictureData;
import org.apache.poi.xslf.adapter.ContainerImageSource;
import org.apache.poi.xslf.drawingml.ColorTransforms;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.PresetDash;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.SlideContainer;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.TailEnd;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.apache.poi.xslf.model.effect.color.Shade;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.apache.poi.xslf.xml.shape.XslfInitializer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents a slide with all its shapes
 */
public abstract class AbstractSlide extends XSLFRootObject implements SlideContainer {
	/**
	 * Relationship id to image file name, filled by putImageRelation; getImage uses it, and
	 * updateImageRelation uses it for slides not marked as ppt.
	 */
	private final HashMap<String, String> imagesRelToFile = new HashMap<String, String>();
	/**
	 * Relationship id to chart file name, filled by putChartRelation and resolved by getChartPart.
	 */
	private final HashMap<String, String> chartsRelToFile = new HashMap<String, String>();
	/**
	 * Placeholders keyed by idx; registerPlaceholder writes this map and the type map together,
	 * and a later entry with the same key replaces the earlier one.
	 */
	private final Map<String, AbstractShape> placeholdersByIdx = new HashMap<String, AbstractShape>();
	private final HashMap<String, AbstractShape> placeholdersByType = new HashMap<String, AbstractShape>();
	/**
	 * Shape tree and background holder; most methods use it without a null check, so it must be
	 * set by parsing or by setShapeTree before they run.
	 */
	protected CommonSlideData cSld;
	/**
	 * Pointer to the containing <code>SlideDocument</code> object.
	 */
	private SlideDocument document;

	/**
	 * The relationship manager.
	 */
	private RelationshipsPart relationshipManager;

	/**
	 * If set to true slide modified.
	 */
	private boolean dirty;

	/**
	 * If set to true have been converted from ppt.
	 */
	private boolean isPPTSlide = false;

	/**
	 * Specifies whether shapes of the master slide are shown
	 * */
	protected Boolean showMasterSp;
	/**
	 * Null when the attribute was never read, so getAttributes leaves it out.
	 */
	protected Boolean showMasterPhAnim;

	/**
	 * Contains timing details for slide. This includes all animations and
	 * their relationship to each other
	 */
	protected Timing timing;

	/**
	 * 2003 property information.
	 */
	private j slideProperties2003;

	private String humanReadableName;

	/**
	 * Null until a transition setter creates it; every getter falls back to a fixed default while
	 * it is null, and clearTransitionInfo drops it again.
	 */
	private TransitionState transitionInfo;

	/**
	 * When set, this fill takes precedence over every other source in getBackgroundFill.
	 */
	private Fill backgoundFill2003;

	/**
	 * Transition details of the object
	 */
	protected Transition transition;
	protected com.google.android.gms.maps.c highlightedLink;

	protected ExtLst extLst;

	/**
	 * Supplies slide bounds and the image cache; updateImageRelation falls back to its cache when
	 * no document is set.
	 */
	protected BaseSlideController documentAdapter;

	/**
	 * Its fallback can supply the transition when no transition child was read directly.
	 */
	protected AlternateContent alternateContent;

	public AbstractSlide(final XmlPullParser parser) {
		super(parser);
	}

	public AbstractSlide(XPOIFullName name) {
		super(name);
	}

	/**
	 * Registers every image this slide needs: shape-tree images, the background blip fill, then
	 * the theme's background and fill styles. The theme fills are registered only when the slide
	 * has background properties and a theme.
	 */
	public final void collectImageRelations() {
		registerFrameImages(cSld.getShapeTree(), true);
		
		if(cSld.getBackgroundProperties() != null){
	    Fill fill = cSld.getBackgroundProperties().getFill();
	    if (fill instanceof XBlipFill) {
	        final Blip blip = ((XBlipFill) fill).getBlip();
	        updateImageRelation(blip.getEmbed(), true);
	    }
	    if(getTheme() != null){
	    	registerBlipFills(getTheme().getBackgroundFillStyles());
	    	registerBlipFills(getTheme().getFillStyles());
	    }
		}
	}

	/**
	 * Registers the embedded blip id of each blip fill in the list and skips any other kind of
	 * fill.
	 */
	private void registerBlipFills(List<Fill> backgroundFillStyles) {
		for(final Fill fill : backgroundFillStyles){
	  	if(fill instanceof XBlipFill){
	  		final Blip blip = ((XBlipFill) fill).getBlip();
	  		updateImageRelation(blip.getEmbed(), true);
	  	}
		}
	}

	/**
	 * Walks a frame recursively. Groups recurse into their child frames, while a leaf shape
	 * registers its picture fill and its shape-property blip fill. A graphic frame with an OLE
	 * object registers the OLE id, the cache name found for that id, and the OLE preview picture
	 * shape. When val is true the images are added to the cache, when false they are released.
	 */
	public final void registerFrameImages(Frame frame, boolean val) {
		if(frame instanceof AbstractShape){
			AbstractShape aShape = (AbstractShape) frame;
			if(aShape instanceof AbstractShapeGroup){
				AbstractShapeGroup sGroup = (AbstractShapeGroup) aShape;
				for(final Frame f : sGroup.getFrames()){
					registerFrameImages(f, val);
				}
			} else {
		  	if(aShape.hasPictureFill()){
		  		updateImageRelation(aShape.getPictureBlipFill().getBlip().getEmbed(), val);
		  	}
		    // Leaf shapes must have shape properties, because this is dereferenced without a
		    // check.
		    final Fill fill = aShape.getShapeProperties().getFill();
		    if (fill instanceof XBlipFill) {
			final Blip blip = ((XBlipFill)fill).getBlip();
			updateImageRelation(blip.getEmbed(), val);
		  }
			}
		} 
		if(frame instanceof GraphicFrame){
			final GraphicFrame gFrame = (GraphicFrame) frame;
			if(gFrame.hasOleObject()){
				final String nameRef = gFrame.getOleObject().getId();
				updateImageRelation(gFrame.getOleObject().getId(), val);
				// The cache lookup goes through document, so this branch needs a document even
				// when documentAdapter is set.
				updateImageRelation(document.getImageCache().getImageName(nameRef), val);
				registerFrameImages(gFrame.getOleObject().getPictureShape(), val);
			}
		}

	}
	/**
	 * Gathers the names used by the shape tree and by the background fill into one set, then
	 * releases each name from the image cache. An empty set changes nothing.
	 */
	public final void pruneUnusedRelations() {
	    Set<String> names = new HashSet<String>();
	    cSld.getShapeTree().setExtensions(names);
	    Fill fill = getBackgroundFill();
	    if(fill != null){
	    	fill.collectNames(names);
	    }

	    for (String name : names) {
		updateImageRelation(name, false);
	  }
	}

	/**
	 * For ppt slides the reference is already the cache name; otherwise it is looked up in
	 * imagesRelToFile, and an unmapped reference does nothing. Example: "rId3" mapped to
	 * "image1.png" with no cached image stores a ContainerImageSource for part rId3 under
	 * "image1.png" when append is true, and releases "image1.png" when it is false.
	 */
	private void updateImageRelation(String reference, boolean append) {
       String referenceName = isPPTSlide ? reference : imagesRelToFile.get(reference);
       // The document's cache wins; documentAdapter is used only when no document is set.
       final ImageCache imageCache = document != null ? document.getImageCache() : documentAdapter.getImageCache();
       FileSource isImageExist = imageCache.getImage(referenceName);
	   if(referenceName != null){
		// A mapped name that still contains "rId" is treated as a relationship id, so the source
		// is built from the relationship part and the original reference becomes the cache key.
		if (referenceName.contains("rId")){
		isImageExist = SlideDocument.createFileSource(relationshipManager, referenceName);
		referenceName = reference;
      	}
          if (append) {
              //without a source, read the image from the related part
          	  imageCache.putImage(referenceName, isImageExist == null ? new ContainerImageSource(relationshipManager.getPartById(reference)) : isImageExist);
          }
	      else {
	              imageCache.releaseImage(referenceName);
	      }
	   }
	}

	/**
	 * For each suffix, removes only the first relationship whose target ends with it, then writes
	 * the relationship part once if anything was removed.
	 */
	public final void removeRelationsEndingWith(Set<String> endingWiths) throws IOException {
		boolean found = false;
		for(String endingWith : endingWiths){
		for (final XPOIStubObject stub : relationshipManager.getRelationships()) {
		    if (stub instanceof XPOIRelationship && ((XPOIRelationship) stub).getTarget().endsWith(endingWith)) {
			relationshipManager.removeRelationship(((XPOIRelationship) stub).getId());
			found = true;
			// Leaving the inner loop right after removal keeps it from iterating the relationship
			// list once it has changed.
			break;
		    }
		}
	}
		if(found) {
			PartWriter.getInstance().write(relationshipManager);
	    }
	}

	/**
	 * @return boolean true if there is a relationship in this slide that ends with the specified
	 * value.
	 * @param endingWith String The string that is used by any relationship to be ended with.
	 * */

	public final boolean hasRelationEndingWith(final String endingWith) {
		// Stubs that are not XPOIRelationship are skipped; the first matching target ends the
		// scan.
		boolean found = false;
		for(XPOIStubObject stub : relationshipManager.getRelationships()){
			if(stub instanceof XPOIRelationship){
				if(((XPOIRelationship) stub).getTarget().endsWith(endingWith)){
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * This returns the bounds of the graphic frames holding OLE objects.
	 *
	 * @return returns the bounds mapped by the image relationship id of the OLE object
	 * */
	public final HashMap<String, RectF> getGraphicFrameBounds() {
		final HashMap<String, RectF> oleFrameRectsMap = new HashMap<String, RectF>();
		collectGraphicFrameBounds(cSld.getShapeTree(), oleFrameRectsMap);
		return oleFrameRectsMap;
	}

	/**
	 * Recurses through groups and records each OLE-bearing graphic frame's transform bounds under
	 * its OLE id; frames that share an id overwrite each other, so the last one visited wins.
	 */
	private void collectGraphicFrameBounds(Frame frame, HashMap<String, RectF> frameBounds) {
		if(frame instanceof AbstractShape){
			AbstractShape aShape = (AbstractShape) frame;
			if(aShape instanceof AbstractShapeGroup){
				AbstractShapeGroup sGroup = (AbstractShapeGroup) aShape;
				for(final Frame f : sGroup.getFrames()){
					collectGraphicFrameBounds(f, frameBounds);
				}
			}
		}
		if(frame instanceof GraphicFrame){
			GraphicFrame gFrame = (GraphicFrame) frame;
			if(gFrame.hasOleObject()){
				frameBounds.put(gFrame.getOleObject().getId(), frame.getFrameTransform().getBounds());
			}

		}
	}
	
	public final void setDirty(boolean val) {
		dirty = val;
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void setDocument(final SlideDocument document){
		this.document = document;
	}

	public final SlideDocument getDocument() {
	return document;
    }
	
	public final void setRelationshipManager(final RelationshipsPart part) {
		this.relationshipManager = part;
	}

	public final RelationshipsPart getRelationshipManager() {
		return relationshipManager;
	}

	@Override
	protected void storeChild(XPOIStubObject stub) {
		// Keeps the last child of each known type; any other child is dropped here and so is not
		// returned by getChildObjects.
		if(stub instanceof CommonSlideData){
			cSld = (CommonSlideData) stub;
		} else if(stub instanceof Timing){
			timing = (Timing) stub;
		} else if(stub instanceof Transition) {
			transition = (Transition) stub;
		} else if(stub instanceof ExtLst) {
			extLst = (ExtLst) stub;
		} else if(stub instanceof AlternateContent) {
			alternateContent = (AlternateContent) stub;
		}
	}

	@Override
	protected void storeAttribute(String localName, String val, String loc) {
		if("showMasterPhAnim".equals(localName)){
			// Only "1" or "true" give true; any other value stores false, not null.
			showMasterPhAnim = "1".equals(val) || "true".equals(val);
		} else if("showMasterSp".equals(localName)){
			showMasterSp = "1".equals(val) || "true".equals(val);
		} else {
			super.storeAttribute(localName, val, loc);
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		// Built fresh, holding only the two flags that were set, written as "true" or "false".
		Hashtable<String , String> attr = new Hashtable<String , String>();
		if(showMasterPhAnim != null){
			attr.put("showMasterPhAnim", showMasterPhAnim.toString());
		}
		if(showMasterSp != null){
			attr.put("showMasterSp", showMasterSp.toString());
		}

		return attr;
	}

	@Override
	public List<XPOIStubObject> getChildObjects() {
		// Children are returned in this fixed order whatever order they were parsed in; absent
		// ones are left out.
		ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if(cSld != null){
			children.add(cSld);
		}
		if(alternateContent != null) {
			children.add(alternateContent);
		}
		if(timing != null){
			children.add(timing);
		}
		if(transition != null) {
			children.add(transition);
		}
		if(extLst != null) {
			children.add(extLst);
		}
		return children;
	}

	public abstract HashMap<String, String> getImageTargets();

	public final int getWidthEmu() {
		// Slide width in points times 12700 EMU per point; the int cast applies to the width
		// first, so 720.6 pt gives 720 × 12700 = 9,144,000. Widths above 169,093 pt overflow int.
		return (int) documentAdapter.getSlideBounds().width() * 12700;
	}

	public final int getHeightEmu() {
		return (int) documentAdapter.getSlideBounds().height() * 12700;
	}

	public final AbstractShape getPlaceholder(String type, String idx) {
		// Idx wins, type is the fallback; an idx key that is present still wins even if it maps to
		// null.
		return placeholdersByIdx.containsKey(idx) ? placeholdersByIdx.get(idx) : placeholdersByType.get(type);
	}

	public final void putChartRelation(String relId, String val) {
		chartsRelToFile.put(relId, val);
		
	}

	public final AbstractShape findPlaceholder(String type, String idx) {
		// The reverse order of getPlaceholder: type wins, idx is the fallback.
		return placeholdersByType.containsKey(type) ? placeholdersByType.get(type) : placeholdersByIdx.get(idx);
	}

	/**
	 * Null when the relationship id has no chart file; otherwise the document's sheet model for
	 * that file name.
	 */
	public final org.apache.poi.ssf.a.g getChartPart(String relId) {
		final String fileName = chartsRelToFile.get(relId);
		if(fileName != null){
			return document.getSheetModel(fileName);
		}
		return null;
	}

	public final void putImageRelation(String relId, String filePath) {
		imagesRelToFile.put(relId, filePath);
		
	}

	public final FileSource getImage(String imageId) {
		// Uses the relationship map whether or not the slide is marked as ppt, and returns null
		// when the id is unmapped.
		String fileName = imagesRelToFile.get(imageId);
		return fileName != null ? document.getImageCache().getImage(fileName) : null;
	}

	/**
	 * Base defaults: no notes, index and number -1, setVisible does nothing.
	 */
	public SlideNotes getNotes() {
		return null;
	}

	public int getSlideIndex() {
		return -1;
	}

	public void setVisible(boolean i) {
	}

	public int getSlideNumber() {
		return -1;
	}

	public final void registerPlaceholder(String type, String idx, AbstractShape placeholder) {
		// Both maps point at the same shape, so getPlaceholder and findPlaceholder reach it by
		// either key.
		placeholdersByIdx.put(idx, placeholder);
		placeholdersByType.put(type, placeholder);
	}

	/**
	 * Resolution order: the 2003 fill, then the fill reference resolved against the theme, then
	 * the background properties' fill, then the master's background, which can climb a chain of
	 * masters. Null when none of them gives a fill.
	 */
	public final Fill getBackgroundFill(){
		Fill fill = null;
		if(this.backgoundFill2003 != null) {
			fill = this.backgoundFill2003;
		} else {
			FillReference reference = cSld.getFillReference();
			if(reference != null){
				fill = reference.resolveFill(getTheme(), this);
			}
			if(fill == null){
				BackgroundProperties bg = cSld.getBackgroundProperties();
				if (bg != null && bg.getFill() != null) {
					fill = bg.getFill();
				}
			}
			if(fill == null && getMasterSlide() != null){
				fill = getMasterSlide().getBackgroundFill();
			}
		}
		return fill;
	}

	public Theme getTheme() {
		// Null for a slide without a master, which is always the case in this base class, because
		// getMasterSlide returns null.
		return getMasterSlide() != null ? getMasterSlide().getTheme() : null;
	}

	public final ShapeTree getShapeTree(){
		return cSld.getShapeTree();
	}

	public final void setShapeTree(final ShapeTree shapeTree){
		// Created on demand so a shape tree can be set on a slide that was built without common
		// slide data.
		if(cSld == null){
			cSld = new CommonSlideData();
		}

		/** Update all ShapeTree elements to point to current AbstractSlide instance. */
		attachFrame(shapeTree, this);
		cSld.storeChild(shapeTree);
	}
	
	/** Update all frame elements to point to current AbstractSlide instance. */
	final void attachFrame(final Frame f, final AbstractSlide rootObject){
		if(f instanceof AbstractShapeGroup){
			for(final Frame frame : ((AbstractShapeGroup)f).getFrames()){
				attachFrame(frame, rootObject);
			}
		}
		f.setAbstractSlide(rootObject);
	}

	public AbstractSlide getMasterSlide() {
		return null;
	}

	public boolean isShowMasterSp(){
		// An absent attribute means master shapes are shown.
		return (showMasterSp == null) ? true : showMasterSp;
	}

	public final Timing getTiming() {
		return timing;
	}

	public final void setTiming(Timing timing) {
		this.timing = timing;
	}

	public final String getHumanReadableName() {
		return humanReadableName;
	}

	public final void setHumanReadableName(String humanReadableName) {
		this.humanReadableName = humanReadableName;
	}

	/**
	 * The Y scale is stored in the transition state's endValue slot and read back by getScaleY,
	 * which gives 0.5 when it is unset.
	 */
	public final void setScaleY(Float scaleY) {
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		transitionInfo.endValue = scaleY;
	}

	/**
	 * The X scale is stored in startValue; getScaleX gives 0.5 when it is unset.
	 */
	public final void setScaleX(Float scaleX) {
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		transitionInfo.startValue = scaleX;
	}

	public final float getScaleY(){
		return transitionInfo != null && transitionInfo.endValue != null ? 
				transitionInfo.endValue : 0.5f;
	}

	public final float getScaleX(){
		return transitionInfo != null && transitionInfo.startValue != null ? 
				transitionInfo.startValue : 0.5f;
	}

	public final Shader getTransitionShader() {
  	// The stored matrix is put back on the shader at each call, so any change a caller made to the
  	// shader's local matrix is undone here.
  	if (transitionInfo != null && transitionInfo.shader != null) {
  		transitionInfo.shader.setLocalMatrix(transitionInfo.matrix);
  		return transitionInfo.shader;
  	}
  	return null;
  }

	public final void clearTransitionInfo() {
		transitionInfo = null;
	}

	public final Transition getTransition(){
		// A directly parsed transition wins; otherwise the alternate content fallback's transition
		// is used, and if that is missing too the result is null.
		return transition != null ? transition : (alternateContent != null
				&& alternateContent.getFallback() != null
		&& alternateContent.getFallback().getTransition() != null)
		?
		alternateContent.getFallback().getTransition() : transition;
	}
	public final void setTransition(Transition transition) {
		this.transition = transition;
	}

	public final void setTransitionShader(Shader shader, Matrix matrix) {
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		transitionInfo.shader = shader;
		transitionInfo.matrix = matrix;
		// The shape tree gets a copy, so its use of the matrix cannot change the one kept in
		// transitionInfo.
		Matrix transformMatrix = new Matrix(matrix);
		cSld.getShapeTree().getFrameTransform().setShader(shader, transformMatrix, cSld.getShapeTree(), 0, 0, true);
	}

	public final void addClipPath(Path clipPath, final Region.Op regionOp) {
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		// The LinkedHashMap keeps the order clip paths are added; adding the same path again
		// replaces its operation but keeps its first position.
		transitionInfo.clipPaths.put(clipPath, regionOp);
	}

	public final void clearClipPaths(){
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		transitionInfo.clipPaths.clear();
	}

	public final LinkedHashMap<Path, Region.Op> getClipPaths(){
		// With no transition state a new empty map is returned, so adding to it has no effect on
		// the slide.
		return transitionInfo == null ? new LinkedHashMap<Path, Region.Op>() 
		: transitionInfo.clipPaths;
	}

	public final void setOffset(float offset) {
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		// The offset, scale and weight setters store into the offsetX, offsetY and scale slots;
		// getOffset, getScale and getWeight read the same slots with defaults 0, 1 and 1.
		transitionInfo.offsetX = offset;
	}

	public final void setScale(float scale){
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		transitionInfo.offsetY = scale;
	}

	public final void setWeight(float weight){
		if(transitionInfo == null){
			transitionInfo = new TransitionState();
		}
		transitionInfo.scale = weight;
	}

	public final float getOffset(){
  	return transitionInfo != null && transitionInfo.offsetX != null ? 
  			transitionInfo.offsetX : 0f;
  }

	public final float getScale(){
  	return transitionInfo != null && transitionInfo.offsetY != null ? 
  			transitionInfo.offsetY : 1f;
	}

	public final float getWeight(){
  	return transitionInfo != null && transitionInfo.scale != null ? 
  			transitionInfo.scale : 1;
	}

	/** Sets a solid background of the given color. */
	public final void setSolidBackground(int color){
		SolidFill fill = new SolidFill(color);
		BackgroundProperties bg = new BackgroundProperties();
		bg.setFill(fill);
		// Replaces any existing background properties. A fill reference on cSld still takes
		// precedence over this in getBackgroundFill.
		cSld.setBackgroundProperties(bg);
	}

	public final void setBackgroundFill2003(Fill backgoundFill2003){
		this.backgoundFill2003 = backgoundFill2003;
	}

	public static void reset2(){

	}

	public final BaseSlideController getDocumentAdapter(){
	  return documentAdapter;
	}

	/**
	 * Tests each ungrouped frame against its rotated draw bounds, and the last leaf hit in
	 * iteration order wins. A group counts only when its parent is the shape tree and nothing has
	 * been found yet, so a later leaf can replace it. With matrixBased, a frame that misses is
	 * tested again after applying its own and its ancestors' animation transforms.
	 */
	public final Frame findFrameAt(final int x, final int y, final boolean matrixBased) {
		Frame found = null;
		for(final Frame frame : cSld.getShapeTree().ungroup()){
			// the frame's drawn bounds, turned by its rotation
			final ViewRect vRect = new ViewRect(frame.getDrawBounds());
			vRect.rotate(frame.getAbsoluteRotation());

			if(frame instanceof AbstractShapeGroup){
				AbstractShapeGroup asg = (AbstractShapeGroup) frame;
				if(asg.getShapeGroup() instanceof ShapeTree){
					if(found == null && vRect.contains(x, y)){
						found = asg;
					}
				}
			} else {
			if(vRect.contains(x, y)){
				found = frame;
			} else if(matrixBased){
				//lets find shape using matrix transformation params.
				final FrameTransform ft = frame.getFrameTransform();
	            final ViewRect vr = new ViewRect(ft.getBounds());
	            final Point3F point = vr.center;
				final ViewRect backup = new ViewRect(frame.getDrawBounds());
				final int rotType = ft.getVerticalTextMode();
				// 1 and 2 turn the frame by 90 and 270 degrees, shifted by the anchor side
				if(rotType != 0){
					final String anchor = ft.getAnchorSide();
					final float dx;
					switch (rotType) {
					case 1:
						backup.rotateAround(90, point);
						if("t".equals(anchor)){
							dx = vr.b.x - backup.a.x;
						} else if("b".equals(anchor)) {
							dx = vr.a.x - backup.b.x;
						} else {
							dx = 0;
						}
						break;
					case 2:
						backup.rotateAround(270, point);
						if("t".equals(anchor)){
							dx = vr.d.x - backup.c.x;
						} else if("b".equals(anchor)) {
							dx = vr.c.x - backup.d.x;
						} else {
							dx = 0;
						}
						break;

					default:
						dx = 0;
						break;
					}
					backup.offset(dx, 0);
				}
				// Scale, rotation and shader matrix are applied about the frame's bounds center in
				// this order; they do not commute, so changing the order changes the hit area.
				backup.scaleAround(ft.getAnimatedScaleX(), ft.getAnimatedScaleY(), point);
				backup.rotateAround(ft.getDrawnRotation(), point);
				backup.transformAbout(ft.getShaderMatrix(), point);
				// Each ancestor group's transforms are applied about that group's own center, in
				// the order getAncestorGroups returns them.
				for(final ShapeGroup ancestor : frame.getAncestorGroups()){
					final FrameTransform t = ancestor.getFrameTransform();
		        	final ViewRect r = new ViewRect(t.getBounds());
					final Point3F p = r.center;
					backup.scaleAround(t.getAnimatedScaleX(), t.getAnimatedScaleY(), p);
					backup.rotateAround(t.getDrawnRotation(), p);
					backup.transformAbout(t.getShaderMatrix(), p);
				}
				if(backup.contains(x, y)){
					found = frame;
				}
			}
		}
		}
		return found;
	}

	public final Frame getFrameAt(int index){
		// The argument is passed to the shape tree as a frame id, not as a list position.
		return cSld.getShapeTree().getFrameById(index);
	}

	public static void updateFrameImages(Frame frame){
		// Removes the frame from its parent group, passing true to removeFrame.
		AbstractShapeGroup sGroup = frame.getShapeGroup();
		sGroup.removeFrame(frame, true);
	}

	public final void addFrame(Frame frame){
		// Does not put the frame into the shape tree; it only attaches it to this slide, registers
		// its images and marks the slide dirty.
		frame.setAbstractSlide(this);
		registerFrameImages(frame, true);
		setDirty(true);
	}

	/**
	 * @return Returns time in milliseconds after which the transition should
	 * 	take place. If no time is found, a default of 5000msec is provided
	 * */
	public final int getAutoAdvanceMillis() {
		// Only works on Slide instances because of the cast. Null or non-positive values become
		// 5000 ms, and values from 1 to 1000 are raised to 1000. Example: 300 gives 1000, 0 gives
		// 5000, 2500 stays 2500.
		Integer time = ((Slide)this).getTransitionSpeed();
		if(time == null){
			time = 5000;
		}
		if(time <= 0){
			time = 5000;
		} else if(time <= 1000){
			time = 1000;
		}
		return time;
	}

	public final Frame createShape(String dropImageName, final int currentX,
			final int currentY) {
		Frame sp = null;
		final int sid = Presentation.nextShapeId();
		// Decides whether 2003-style shape properties are also built for the new shape.
		final boolean is2007Doc = documentAdapter instanceof com.qo.android.quickpoint.a.layouts.PresentationDocument;
		if("textbox".equals(dropImageName)){
			sp = new AbstractShape(PmlElementNames.SP);
			NonVisualPropSpPic nsp = new NonVisualPropSpPic(PmlElementNames.NV_SP_PR);
			nsp.setId(sid);
			nsp.setName("TextBox "+sid);
			CNonVisualSpPicPr noCNvPr = new CNonVisualSpPicPr(PmlElementNames.CNV_SP_PR);
			noCNvPr.setTxBox("1");
			nsp.setCNvSpPr(noCNvPr);
			nsp.setNvPr(new NvPr());
			((AbstractShape) sp).setNonVisualProps(nsp);

			ShapeProperties sProp = ((AbstractShape) sp).getShapeProperties();
			if(sProp == null){
				sProp = new ShapeProperties(PmlElementNames.SP_PR);
			}
			// A 420 × 140 pt box centered on the drop point, converted to EMU. Example: at (400,
			// 300) the edges are 190, 230, 610, 370 pt, so the left edge is 2,413,000 EMU.
			sProp.setTransformBounds((currentX - 210) * 12700, (currentY - 70) * 12700, (currentX + 210) * 12700, (currentY + 70) * 12700);

			PrstGeom pGeom = new PrstGeom();
			pGeom.setPrst("rect");
			if(is2007Doc){
				g style = new g();
				style.shapeType = 202;
				style.adjustValues = new int[0];
				((AbstractShape) sp).setShapeProperties2003(style);
				Line line = new Line(DrawingMlNames.lnName);
				line.setFill(new NoFill());
				line.setWidth(0);
				PresetDash dash = new PresetDash();
				dash.setVal("solid");
				line.setPrstDash(dash);
				((AbstractShape) sp).getShapeProperties().setLine(line);

			}
			sProp.setPrstGeom(pGeom);

			((AbstractShape) sp).setShapeProperties(sProp);
			((AbstractShape) sp).getShapeProperties().setFill(new NoFill());
			((AbstractShape) sp).setTextBody(android.support.v4.content.a.a(false));

		} else if("line".equals(dropImageName) || dropImageName.indexOf("straightConnector1") != -1){
			boolean startArrowHead = false;
			boolean endArrowHead = false;
			// Suffixes turn on arrowheads and are removed before the name is used. Example:
			// "straightConnector1_Head_Tail" gives both arrows, preset geometry
			// "straightConnector1" and the name "straightConnector1 <id>".
			if(dropImageName.indexOf("_Head") != -1){
				startArrowHead = true;
				dropImageName = dropImageName.replace("_Head", "");
			}
			if(dropImageName.indexOf("_Tail") != -1){
				endArrowHead = true;
				dropImageName = dropImageName.replace("_Tail", "");
			}   	
			sp = new AbstractShape(PmlElementNames.CXN_SP);
			
			NonVisualPropSpPic nsp = new NonVisualPropSpPic(PmlElementNames.NV_CXN_SP_PR);
			nsp.setId(sid);
			nsp.setName(dropImageName+" "+sid);
			nsp.setCNvSpPr(new CNonVisualSpPicPr(PmlElementNames.CNV_CXN_SP_PR));
			nsp.setNvPr(new NvPr());
			((AbstractShape) sp).setNonVisualProps(nsp);

			ShapeProperties sProp = ((AbstractShape) sp).getShapeProperties();
			if(sProp == null){
				sProp = new ShapeProperties(PmlElementNames.SP_PR);
			}
			// A 140 × 140 pt box centered on the drop point.
			sProp.setTransformBounds((currentX - 70) * 12700, (currentY - 70) * 12700,
							(currentX + 70) * 12700, (currentY + 70) * 12700);

			PrstGeom pGeom = new PrstGeom();
			pGeom.setPrst(dropImageName);

			if(is2007Doc){
				g style = new g();
				final int typeId = ShapeTypes.getShapeTypeId(dropImageName);
				style.geometry = SlideshowOverlay.createShape(typeId);
				style.shapeType = typeId;
				style.adjustValues = new int[0];
				((AbstractShape) sp).setShapeProperties2003(style);
			}

			sProp.setPrstGeom(pGeom);

			((AbstractShape) sp).setShapeProperties(sProp);
			Line line = new Line(DrawingMlNames.lnName);
			ArrayList<ColorEffect> colorEffects = new ArrayList<ColorEffect>();
			final Shade tint = new Shade();
			// A 50% shade of the accent color, because DrawingML percentages count thousandths of
			// a percent.
			tint.setVal(50000);
			colorEffects.add(tint);
			Color color = new SrgbColor(ColorTransforms.accentColor);
			color.setColorEffects(colorEffects);
			SolidFill sFill = new SolidFill(color);
			line.setFill(sFill);
			// 25400 EMU is a 2 pt line.
			line.setWidth(25400);
			PresetDash dash = new PresetDash();
			dash.setVal("solid");
			line.setPrstDash(dash);
			if(startArrowHead){
				HeadEnd he = new HeadEnd();
				he.setType("arrow");
				he.setW("med");
				he.setLen("med");
				line.setHeadEnd(he);
			}
			if(endArrowHead){
				TailEnd te = new TailEnd();
				te.setType("arrow");
				te.setW("med");
				te.setLen("med");
				line.setTailEnd(te);
			}
			((AbstractShape) sp).getShapeProperties().setLine(line);
			((AbstractShape) sp).getShapeProperties().setFill(new SolidFill(new SrgbColor(ColorTransforms.accentColor)));
		} else {
			sp = android.support.v4.content.a.a(dropImageName, sid, currentX, currentY, is2007Doc);
		}
		//add the shape
		cSld.getShapeTree().addFrame(sp);
		// Called after the tree add so the frame's parent, slide link and images are set and the
		// slide is marked dirty.
		insertFrame(sp);
		return sp;
	}

	public final void insertFrame(final Frame frame){
		// Every inserted frame gets this slide and the root shape tree as its parent, even if it
		// came from elsewhere.
		frame.setAbstractSlide(this);
		frame.setShapeGroup(cSld.getShapeTree());
		if(frame instanceof AbstractShape){
			// 2003-format shapes put their picture provider into the cache directly, keyed by its
			// URL, instead of going through the relationship map.
			if(frame.isFrame2003()){

				final ImageCache imageCache = documentAdapter.getImageCache();
				final AbstractShape aShape = (AbstractShape) frame;
				final XBlipFill bFill = aShape.getPictureBlipFill();
				if(bFill != null && bFill.getImageProvider() != null){
					final FileSource is = bFill.getImageProvider();
					imageCache.putImage(is.getUrl(), is);
				}
			} else {
				registerFrameImages(frame, true);
			}
		} else {
			registerFrameImages(frame, true);
		}
		setDirty(true);
	}

	/**
	 * @param frameIndex negative to add a new picture, else the index of the placeholder frame to fill.
	 * */
	public final AbstractShape insertImage(final File fileSource,
			final BitmapFactory.Options options, int targetWidth, int targetHeight, int frameIndex) {
		AbstractShape sp = null;
		final RectF rect = documentAdapter.getSlideBounds();
    	int slideWidth = (int) rect.width(), slideHeight = (int) rect.height();

    	//align to center
    	//but first shrink to the slide, keeping the aspect ratio of the image
    	if(targetWidth > slideWidth){
    		targetHeight = (int)(((float)slideWidth/(float)targetWidth) * targetHeight);
    		targetWidth = slideWidth;
    	}
    	if(targetHeight > slideHeight){
    		targetWidth = (int)(((float)slideHeight/(float)targetHeight) * targetWidth);
    		targetHeight = slideHeight;
    	}
    	int left = (slideWidth - targetWidth)/2;
    	int top = (slideHeight - targetHeight)/2;
    	int right = slideWidth - left;
    	int bottom = slideHeight - top;
		// Ppt slides work from picture data read from the file; other slides export the file into
		// the package and refer to it by the exported file name.
		if(isPPTSlide){
			sp = insertImageInternal(fileSource, options, left, top, right, bottom, frameIndex);
		}else{
			final ImageCache imageCache = documentAdapter.getImageCache();
			// A negative frameIndex adds a new picture shape. Otherwise the placeholder with that
			// id is filled, and null is returned because sp is never set on that path.
			if(frameIndex < 0){
				final String imageFileName = document.getImageExporter().exportImage((Slide) this, fileSource, options.outMimeType);
				if(imageFileName != null){
					sp = createPictureShape(left, top, right, bottom, imageFileName, Presentation.nextShapeId());
					sp.getPictureBlipFill().getBlip().setAbstractSlide(this);
					//add the shape
					cSld.getShapeTree().addFrame(sp);
					insertFrame(sp);
				}
			} else {
				final Frame f = getFrameAt(frameIndex);

				if(f instanceof AbstractShape && f.isPlaceholder()){
					final AbstractShape aShape = (AbstractShape) f;
					final String imageFileName = document.getImageExporter().exportImage((Slide) this, fileSource, options.outMimeType);
					if(imageFileName != null){
						MediaHolder holder = new MediaHolder();
						holder.imageRef = imageFileName;
						holder.options = options;
						aShape.attachMedia(holder, imageCache);
						setDirty(true);
					}
				}
			}
		}
		return sp;
	}


	/**
	 * Returns the new shape only on the new-picture path. Filling a placeholder, a failed read and
	 * an IOException, which is logged, all return null.
	 */
	private AbstractShape insertImageInternal(final File fileSource,	final BitmapFactory.Options options,
						final int left,	final int top, final int right, final int bottom,	final int frameIndex) {
		try {
			final ImageCache imageCache = documentAdapter.getImageCache();
			if(frameIndex < 0){
				PictureData picture = PointImageUtil.readPresentationImage(fileSource, PointImageUtil.getImageFormatCode(options.outMimeType));
				final AbstractShape sp = createPictureShape(left, top, right, bottom, picture.getName3(), Presentation.nextShapeId());
				sp.setShapeProperties2003(new g());
				sp.setPictureBlipFill(new XBlipFill(picture, false, 1));
				sp.getPictureBlipFill().getBlip().setEmbed(picture.getName3());

				//add the shape
				cSld.getShapeTree().addFrame(sp);
				sp.setAbstractSlide(this);
				// The 2003 properties record the index the cache gives back for this picture.
				sp.getShapeProperties2003().pictureIndex = imageCache.putImage(picture.getUrl(), picture);
				setDirty(true);
				return sp;
			}
			else
			{
				final PictureData picture = PointImageUtil.readPresentationImage(fileSource, PointImageUtil.getImageFormatCode(options.outMimeType));
				final Frame f = getFrameAt(frameIndex);
				if(f instanceof AbstractShape && f.isPlaceholder()){
					final AbstractShape aShape = (AbstractShape) f;
					if(picture != null){
						MediaHolder holder = new MediaHolder();
						// The current cache image count, as text, becomes the holder's image
						// reference.
						holder.imageRef = Integer.toString(imageCache.getImageCount());
						holder.pictureData = picture;
						holder.options = options;
						aShape.attachMedia(holder, imageCache);
						setDirty(true);
					} else {
						Logger2.error("Cannot create MediaHolder to change image.");
					}
				}
			}
		} catch (IOException e) {
		String string = String.valueOf(e.getMessage());

		Logger2.error((string.length()!= 0 ? "Insert image error".concat(string) : new String("Insert image error")));
		}
		return null;
	}

	/**
	 * The four point values are turned into EMU (× 12700) and passed to setTransformBounds in the
	 * same left, top, right, bottom order createShape uses; insertImage passes its right and
	 * bottom edges as the last two.
	 */
	private static AbstractShape createPictureShape(final int xPt, final int yPt, final int wPt, final int hPt,
			final String blipId, final int shapeId) {
		final int x = xPt * 12700;
		final int y = yPt * 12700;
		final int w = wPt * 12700;
		final int h = hPt * 12700;
		XslfInitializer.init();
		final AbstractShape pic = new AbstractShape(PmlElementNames.PIC);
		NonVisualPropSpPic nsp = pic.getNonVisualProps();
		if(nsp == null){
			nsp = new NonVisualPropSpPic(PmlElementNames.NV_PIC_PR);
		}
		nsp.setId(shapeId);
		nsp.setName("Picture");
		nsp.setCNvSpPr(new CNonVisualSpPicPr(PmlElementNames.CNV_PIC_PR));
		nsp.setNvPr(new NvPr());
		pic.setNonVisualProps(nsp);

		final XBlipFill pattern = new XBlipFill(PmlElementNames.BLIP_FILL);
		final Blip blip = new Blip();
		blip.setEmbed(blipId);
		pattern.setBlip(blip);
		// A stretch with an empty fill rectangle makes the image fill the whole shape bounds.
		final Stretch stretch = new Stretch();
		final FillRectangle fillRect = new FillRectangle();
		stretch.setFillRect(fillRect);
		pattern.setStretch(stretch);
		pic.setPictureBlipFill(pattern);

		ShapeProperties theme = pic.getShapeProperties();
		theme.setTransformBounds(x,y,w,h);

		final PrstGeom geom = new PrstGeom();
		geom.prst = "rect";
		theme.setPrstGeom(geom);
		theme.setFill(new NoFill());
		pic.setShapeProperties(theme);
		return pic;
	}

	public boolean isAutoAdvance(){
		return false;
	}

	/**
	 * Marks this abstract slide as converted from a ppt slide.
	 */
	public final void markAsPptSlide(boolean isPPTSlide) {
  	this.isPPTSlide = isPPTSlide;
  }

	public final j getSlideProperties2003() {
	  return slideProperties2003;
  }

	public final void setSlideProperties2003(final j _2003SlideProperties) {
	  this.slideProperties2003 = _2003SlideProperties;
  }

	/**
	 * The picture holder of an image file for the shape with the given id, not attached to it.
	 */
	public final a a(final File fileSource, final BitmapFactory.Options options, final int shapeId) throws IOException {
		// Reads the file the same way as insertImageInternal, but an IOException reaches the
		// caller instead of being logged.
		final PictureData picture = PointImageUtil.readPresentationImage(fileSource, PointImageUtil.getImageFormatCode(options.outMimeType));
		final a holder = new a();
		holder.a = picture.getName3();
		holder.b = picture;
		holder.c = options;
		return holder;
	}

	/**
	 * The path depends on the controller type: one exports the file through the document's
	 * exporter, the other reads picture data and uses the cache image count as the reference. Null
	 * is returned when the frame is not a placeholder, when export gives no name or when reading
	 * fails; a read failure is logged.
	 */
	public final MediaHolder insertMediaImage(final File fileSource, final BitmapFactory.Options options, final int frameIndex) {
		final ImageCache imageCache = documentAdapter.getImageCache();
		final Frame f = getFrameAt(frameIndex);
	  	if(documentAdapter instanceof com.qo.android.quickpoint.document.PresentationDocument){
	  		if(f instanceof AbstractShape && f.isPlaceholder()) {
	  			final String imageFileName = document.getImageExporter().exportImage((Slide) this, fileSource, options.outMimeType);
				if(imageFileName != null){
					final AbstractShape aShape = (AbstractShape) f;
					final MediaHolder holder = new MediaHolder();
					holder.imageRef = imageFileName;
					holder.options = options;
					aShape.attachMedia(holder, imageCache);
					setDirty(true);
					return holder;
				}
	  		}
	  	} else {
	  		try {
	  			if(f instanceof AbstractShape && f.isPlaceholder()){
	  				final AbstractShape aShape = (AbstractShape) f;
	  				final MediaHolder holder = new MediaHolder();
	  				holder.imageRef = Integer.toString(imageCache.getImageCount());
	  				holder.pictureData = PointImageUtil.readPresentationImage(fileSource, PointImageUtil.getImageFormatCode(options.outMimeType));
	  				holder.options = options;
	  				aShape.attachMedia(holder, imageCache);
	  				setDirty(true);
	  				return holder;
	  			}
	  		} catch (IOException e) {
	  			String string = String.valueOf(e.getMessage());
	  			Logger2.error((string.length()!= 0 ? "Insert image error".concat(string) : new String("Insert image error")));
	  		}
	  	}
	  return null;
  }
}
