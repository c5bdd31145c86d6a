/*
 * Models a shape on a slide: it keeps its non-visual properties and extension list for
 * round-tripping, and converts its geometry between slide space and the child coordinate spaces of
 * nested groups. After parsing, onChildrenRead walks the parent chain to record the nearest
 * enclosing group and the owning slide, and methods that read abstractSlide depend on that.
 * transformRect maps group-local coordinates outward through each ShapeGroup up to the ShapeTree.
 * transformBounds reverses that mapping, and setBounds and updateAncestorGroups use it to write
 * edits back. setDirty(true) drops the cached FrameTransform and marks the slide dirty.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import com.qo.android.quickpoint.resizer.Point3F;
import com.qo.android.quickpoint.resizer.ViewRect;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

public abstract class Frame
  extends XSLFFullRoundtripContainer
{
  private boolean isFrame2003 = false;
  /**
   * Nearest enclosing group, set in onChildrenRead or through setShapeGroup; clone clears it on
   * the copy.
   */
  private AbstractShapeGroup shapeGroup;
  private boolean renderOnly;
  
  protected AbstractSlide abstractSlide;

  /**
   * Both modify flags are raised by every setDirty call, even setDirty(false), and are lowered
   * only through their setters.
   */
  private boolean modifyReflection = false;
  private boolean modifyShadow = false;

  public Frame(XPOIFullName paramXPOIFullName)
  {
    super(paramXPOIFullName);
  }
  
  public Frame(XmlPullParser paramXmlPullParser)
  {
    super(paramXmlPullParser);
  }
  
  /**
   * Getters such as getShapeId and isHidden accept this being null, but setShapeId needs it and
   * its cNvPr to be present.
   */
  protected NonVisualPropSpPic nvSpPr;
  protected ExtLst extLst;

  /** Cached on first request */
  protected FrameTransform drawItem;

  /** Flag that tells if this shape has been changed */
  protected boolean isDirty = false;

  @Override
  public void onChildrenRead()
  {
    super.onChildrenRead();
    // Only the nearest group is recorded, and only if none was set before; the walk stops at the
    // first slide, so nothing above it is looked at.
    for (XPOIStubObject p = getParent(); p != null; p = p.getParent())
    {
      if ((p instanceof AbstractShapeGroup))
      {
        if (shapeGroup == null)
        {
          setShapeGroup((AbstractShapeGroup)p);
        }
      }
      else if ((p instanceof AbstractSlide))
      {
        setAbstractSlide((AbstractSlide)p);
        break;
      }
    }
  }
  
  public final void setAbstractSlide(AbstractSlide abstractSlide)
  {
    this.abstractSlide=abstractSlide;
  }
  
  /**
   * With true, the owning slide is marked dirty as well and the cached FrameTransform is dropped,
   * so the next getFrameTransform creates a new one; with false, neither happens.
   */
  public void setDirty(boolean dirty) 
  {
	  this.isDirty = dirty;
	  if (dirty) 
	  {
		  if (abstractSlide != null) 
		  {
        		abstractSlide.setDirty(dirty);
		  }
        drawItem = null;
	  }
	  modifyReflection = true;
	  modifyShadow = true;
  }
  
  @Override
  protected void storeChild(XPOIStubObject paramXPOIStubObject)
  {
    // A later child of the same type replaces the earlier one, and other child types are not kept.
    if ((paramXPOIStubObject instanceof NonVisualPropSpPic)) {
      this.nvSpPr = ((NonVisualPropSpPic)paramXPOIStubObject);
    } else if ((paramXPOIStubObject instanceof ExtLst)) {
      this.extLst = ((ExtLst)paramXPOIStubObject);
    }
  }
  
  @Override
  protected void storeAttribute(String paramString1, String paramString2, String paramString3) {}
  
  @Override
  public Hashtable<String, String> getAttributes()
  {
    return null;
  }
  
  @Override
  public List<XPOIStubObject> getChildObjects()
  {
    List localList = new ArrayList();
    if (this.nvSpPr != null) {
      localList.add(this.nvSpPr);
    }
    if (this.extLst != null) {
      localList.add(this.extLst);
    }
    return localList;
  }
  
  public boolean isGroup()
  {
    return false;
  }
  
  public final Presentation getPresentation()
  {
    // Needs abstractSlide to be set, by t_() or setAbstractSlide, before the call.
    return this.abstractSlide.getDocument().getPresentation();
  }
  
  public final NonVisualPropSpPic getNonVisualProps()
  {
    return this.nvSpPr;
  }
  
  public final AbstractSlide getAbstractSlide()
  {
    return this.abstractSlide;
  }
  
  /**
   * Returns null when the master chain ends before a SlideMaster, including when no slide is set.
   */
  public final SlideMaster getSlideMaster()
  {
    AbstractSlide current;
    // Walk up the slide hierarchy until a slide master is reached
    for (current = this.abstractSlide; !(current instanceof SlideMaster); current = current.getMasterSlide())
    {
      if (current == null)
      {
        return null;
      }
    }
    return (SlideMaster) current;
  }
  
  public abstract boolean isPlaceholder();
  
  public boolean isHidden()
  {
    return (this.nvSpPr != null) && (this.nvSpPr.getCNvPr() != null) ? this.nvSpPr.getCNvPr().isHidden() : false;
  }
  
  public final void setNonVisualProps(NonVisualPropSpPic paramNonVisualPropSpPic)
  {
    this.nvSpPr = paramNonVisualPropSpPic;
  }
  
  /**
   * -1 marks a frame without cNvPr, and getFrameName then embeds -1.
   */
  public final int getShapeId()
  {
    if ((this.nvSpPr != null) && (this.nvSpPr.getCNvPr() != null)) {
      return this.nvSpPr.getCNvPr().getId();
    }
    return -1;
  }
  
  public final void setShapeId(int paramInt)
  {
    this.nvSpPr.getCNvPr().setId(paramInt);
  }
  
  public final AbstractShapeGroup getShapeGroup()
  {
    return this.shapeGroup;
  }
  
  public final void setShapeGroup(AbstractShapeGroup paramGroup)
  {
    this.shapeGroup = paramGroup;
  }
  
  /**
   * The input is multiplied by 12700 (EMUs per point in DrawingML) and rounded, e.g. left 10.5
   * becomes 133350. Inside a ShapeGroup the rectangle is first mapped into that group's child
   * space, and then the ancestor groups are refitted.
   */
  public final void setBounds(RectF paramRectF)
  {
    Rect localRect = new Rect(Math.round(paramRectF.left * 12700.0F), Math.round(paramRectF.top * 12700.0F), Math.round(paramRectF.right * 12700.0F), Math.round(paramRectF.bottom * 12700.0F));
    if ((getShapeGroup() instanceof ShapeGroup))
    {
      setXfrmRect(transformBounds(localRect));
      updateAncestorGroups();
    }
    else
    {
      setXfrmRect(localRect);
    }
  }
  
  public abstract RectF getLogicalBounds();
  
  public final boolean isFrame2003()
  {
    return this.isFrame2003;
  }
  
  public final void setFrame2003(boolean paramBoolean)
  {
    this.isFrame2003 = paramBoolean;
  }
  
  public boolean isConnector()
  {
    return false;
  }
  
  /**
   * Without an outer shadow this returns an empty RectF. Otherwise the geometry bounds are shifted
   * right by the shadow distance and swung around the shape's centre by the negated shadow
   * direction before rotate is applied.
   */
  public RectF getShadowBounds()
  {
    OuterShdw localOuterShdw = getOuterShadow();
    RectF localRect;
    RectF localRectF1;
    RectF localRectF2;
    Point3F localPoint3F;
    float f;
   if (localOuterShdw == null) {
      localRect= new RectF();
    } else { 
    	localRectF1 = getGeometryBounds();
        localRectF1.offset(localOuterShdw.getDistance(), 0.0F);
        ViewRect localViewRect = new ViewRect(localRectF1);
        localRectF2 = getGeometryBounds();
        localPoint3F = new Point3F(localRectF2.centerX(), localRectF2.centerY());
        f = localOuterShdw.getDirection();
        localViewRect.rotateAround(-f, localPoint3F);
        localViewRect.rotate(f);
        localRect = localViewRect.toRectF();
   }
    return localRect;
  }
  
  public abstract RectF getGeometryBounds();
  
  /**
   * Writes into the caller's rectangle and creates the cached FrameTransform if it is missing.
   */
  public final void fillBounds(RectF paramRectF)
  {
    paramRectF.set(getFrameTransform().getBounds());
  }
  
  /**
   * Offsets and extents are taken as raw transform values, e.g. offX 100 and extCx 50 give left
   * 100 and right 150.
   */
  public final Rect getBoundingBox()
  {
    int left, top, right, bottom;
    Transform localTransform = getTransform();
    // Fall back to the parent frames' transforms when this frame has none
    if (localTransform == null)
    {
      Frame localFrame = getParentFrame();
      localTransform = localFrame.getTransform();
      if (localTransform == null)
      {
        localTransform = localFrame.getParentFrame().getTransform();
      }
    }
    left = localTransform.getOffX();
    top = localTransform.getOffY();
    right = localTransform.getOffX() + localTransform.getExtCx();
    bottom = localTransform.getOffY() + localTransform.getExtCy();
    return new Rect(left, top, right, bottom);
  }
  
  /**
   * Reads chOff/chExt, the space that a group's members are placed in; transformRect,
   * transformBounds and updateChildren call it on groups.
   */
  public final Rect getChildBounds()
  {
    int left;
    int top;
    int right;
    int bottom;
    Transform trans = getTransform();
    left = trans.getChOffX();
    top = trans.getChOffY();
    right = trans.getChOffX() + trans.getChExtCx();
    bottom = trans.getChOffY() + trans.getChExtCy();
    return new Rect(left, top, right, bottom);
  }
  
  public abstract Transform getTransform();
  
  public abstract InnerShdw getInnerShadow();
  
  public final boolean isModifyShadow()
  {
    return this.modifyShadow;
  }
  
  public final void setModifyShadow(boolean paramBoolean)
  {
    this.modifyShadow = paramBoolean;
  }
  
  public final boolean isModifyReflection()
  {
    return this.modifyReflection;
  }
  
  public final void setModifyReflection(boolean paramBoolean)
  {
    this.modifyReflection = paramBoolean;
  }
  
  /**
   * E.g. a slide named Slide1 and shape id 5 give Slide1_frame_5.
   */
  public final String getFrameName()
  {
    return this.abstractSlide.getHumanReadableName().concat("_frame_").concat(String.valueOf(getShapeId()));
  }
  
  /**
   * The copy belongs to no group until setShapeGroup or onChildrenRead assigns one.
   */
  @Override
  public Object clone()
  {
    Frame localFrame = (Frame)super.clone();
    localFrame.shapeGroup = null;
    return localFrame;
  }
  
  public final boolean isRenderOnly()
  {
    return this.renderOnly;
  }
  
  public final void setRenderOnly(boolean paramBoolean)
  {
      this.renderOnly = paramBoolean;
  }
  
  /**
   * Kept until setDirty(true) drops it, so it is rebuilt only after the frame is marked dirty.
   */
  public FrameTransform getFrameTransform()
  {
    if (this.drawItem == null) {
      this.drawItem = new FrameTransform(this);
    }
    return this.drawItem;
  }
  
  /**
   * getBoundingBox calls this only when getTransform returns null.
   */
  public Frame getParentFrame()
  {
    return null;
  }
  
  public RectF getDrawBounds()
  {
    return getFrameTransform().getBounds();
  }
  
  public abstract void setRotation(float paramFloat);
  
  public abstract boolean isLocked();
  
  public abstract boolean isBackground();
  
  public abstract boolean isTextBox();

  // a picture frame: its picture can be changed and its text is not edited
  public boolean isPictureFrame()
  {
    return false;
  }

  // resized from its corners
  public boolean isCornerResizable()
  {
    return true;
  }

  // keeps its aspect ratio when resized from a corner
  public boolean keepsAspectRatio()
  {
    return false;
  }

  // holds text that can be edited
  public boolean hasEditableText()
  {
    return false;
  }

  // filled with a picture
  public boolean hasPictureFill()
  {
    return false;
  }
  
  /**
   * Maps x, y, width, height from the immediate group's child space out to slide space. At each
   * level the scale is bounding extent over child extent; e.g. bounding width 200 over child width
   * 100 gives f1 = 2, so x 30 with child left 10 and group left 500 becomes 500 + (30 - 10) * 2 =
   * 540. The loop climbs until it reaches a ShapeTree, and outside a ShapeGroup the values are
   * only rounded.
   */
  public final Rect transformRect(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    if (!(this.shapeGroup instanceof ShapeGroup))
    {
      return new Rect(Math.round(paramFloat1), Math.round(paramFloat2), Math.round(paramFloat1 + paramFloat3), Math.round(paramFloat2 + paramFloat4));
    }
    AbstractShapeGroup localObject = this.shapeGroup;
    boolean bool = isRotated90();
    Rect localRect1;
    Rect localRect2;
    float f1;
    float f2;
    float f4;
    float f5;
    do
    {
      localRect1 = localObject.getBoundingBox();
      localRect2 = localObject.getChildBounds();
      f1 = (float) localRect1.width() / localRect2.width();
      f2 = (float) localRect1.height() / localRect2.height();
      
      // For shapes rotated by about 90 degrees the axes of the scale are swapped
      if (bool)
      {
        float f7;
        float f3;
        // Keeps the box centre fixed while trading width for height: width 40, height 20 and f1 2
        // give 20 by 40, with x moved by +10 and y by -10.
        if (f1 != 1.0F)
        {
          f7 = paramFloat3 / f1;
          f3 = paramFloat4 * f1;
          paramFloat1 += (paramFloat3 - f7) / 2.0F;
          paramFloat2 += (paramFloat4 - f3) / 2.0F;
          paramFloat4 = f3;
          paramFloat3 = f7;
        }
        if (f2 != 1.0F)
        {
          f4 = paramFloat3 * f2;
          f5 = paramFloat4 / f2;
          paramFloat1 += (paramFloat3 - f4) / 2.0F;
          paramFloat2 += (paramFloat4 - f5) / 2.0F;
          paramFloat3 = f4;
          paramFloat4 = f5;
        }
      }
      paramFloat1 = localRect1.left + (paramFloat1 - localRect2.left) * f1;
      paramFloat2 = localRect1.top + (paramFloat2 - localRect2.top) * f2;
      paramFloat3 *= f1;
      paramFloat4 *= f2;
      // Moves up one level; the ShapeTree's own scale is never applied.
      localObject = ((Frame)localObject).shapeGroup;
    } while (!(localObject instanceof ShapeTree));
    return new Rect(Math.round(paramFloat1), Math.round(paramFloat2), Math.round(paramFloat1 + paramFloat3), Math.round(paramFloat2 + paramFloat4));
  }
  
  /**
   * Passes this frame's box, in its group's child space, through transformRect.
   */
  public final Rect getTransformedBounds()
  {
	    Rect localRect1 = getBoundingBox();
	    Rect localRect2 = transformRect(localRect1.left, localRect1.top, localRect1.width(), localRect1.height());
	    return localRect2;
  }

  /**
   * Inverse of transformRect: maps a slide-space rectangle into the child space of this frame's
   * immediate group, working from the outermost group inward and dividing by each scale. E.g.
   * group left 500, child left 10 and scale 2 turn x 540 back into 10 + (540 - 500) / 2 = 30.
   */
  private Rect transformBounds(Rect bounds) {
    List<ShapeGroup> localList = getAncestorGroups();
    // getAncestorGroups builds a new list on each call, so reversing it in place affects no other
    // caller.
    Collections.reverse(localList);
    
    float f1 = bounds.left;
    float f2 = bounds.top;
    float f3 = bounds.width();
    float f4 = bounds.height();
    boolean bool = isRotated90();
    for (ShapeGroup localGroup : localList)
    {
      Rect localRect1 = localGroup.getBoundingBox();
      Rect localRect2 = localGroup.getChildBounds();
      float f7 = (float) localRect1.width() / localRect2.width();
      float f8 = (float) localRect1.height() / localRect2.height();
      if (bool)
      {
        float f9;
        float f10;
        if (f7 != 1.0F)
        {
          f9 = f3 * f7;
          f10 = f4 / f7;
          f1 -= (f9 - f3) / 2.0F;
          f2 -= (f10 - f4) / 2.0F;
          f3 = f9;
          f4 = f10;
        }
        if (f8 != 1.0F)
        {
          f9 = f3 / f8;
          f10 = f4 * f8;
          f1 -= (f9 - f3) / 2.0F;
          f2 -= (f10 - f4) / 2.0F;
          f3 = f9;
          f4 = f10;
        }
      }
      f1 = localRect2.left + (f1 - localRect1.left) / f7;
      f2 = localRect2.top + (f2 - localRect1.top) / f8;
      f4 /= f8;
      f3 /= f7;
    }
    return new Rect(Math.round(f1), Math.round(f2), Math.round(f3 + f1), Math.round(f4 + f2));
  }

  /**
   * Ordered from nearest to outermost, and stops at a ShapeTree or a null link.
   * AbstractShapeGroups that are not ShapeGroups are passed through but not added. A frame outside
   * any group gets an empty list.
   */
  public final List<ShapeGroup> getAncestorGroups()
  {
    ArrayList localArrayList = new ArrayList();
    for (Frame group = this.shapeGroup; (group != null) && (!(group instanceof ShapeTree)); group = group.shapeGroup) {
      if ((group instanceof ShapeGroup)) {
        localArrayList.add((ShapeGroup)group);
      }
    }
    return localArrayList;
  }
  
  /**
   * Rotation is stored in 60000ths of a degree, so 5400000 is 90 degrees and 2699999 is just under
   * 45, which counts as not rotated. Only magnitudes in [45, 135) or [225, 315) return true;
   * angles of 360 or more in magnitude return false.
   */
  public final boolean isRotated90()
  {
    float f = getTransform().getRot() / 60000;
    return ((f < -45.0F) && (f >= -135.0F)) || ((f < -225.0F) && (f >= -315.0F)) || ((f >= 45.0F) && (f < 135.0F)) || ((f >= 225.0F) && (f < 315.0F));
  }
  
  /**
   * Nearest group first: each group takes computeBounds as its new child space, and that same
   * rectangle passed through transformBounds as its own bounds; setDirty(true) then drops its
   * cached transform.
   */
  public final void updateAncestorGroups()
  {
    for (ShapeGroup group : getAncestorGroups()) {
		Rect childRect = group.computeBounds();
		Rect transformedRect = ((Frame) group).transformBounds(childRect);
		group.getTransform().setBounds(transformedRect);
		group.getTransform().setChildBounds(childRect);
		group.setDirty(true);
    }
  }
  
  /**
   * Moves every member of a group (this frame if it is a group, else its enclosing group) into the
   * space that contains the group. Each member's box is scaled out of the child space, mirrored
   * and turned around the group centre, and the group's rotation and flips are folded into the
   * member's own.
   */
  public final void updateChildren()
  {
	Transform localTransform;
    AbstractShapeGroup shape1;
    if (this instanceof AbstractShapeGroup) {
      shape1 = (AbstractShapeGroup)this;
    } else { 
    	shape1 = this.shapeGroup;
    }
    localTransform = shape1.getTransform();
    
    Rect localRect2;
    Rect localRect3;
    Transform localTransform1;
    for (Frame frameAPI : shape1.getFrames())
    {
        localRect2 = frameAPI.getBoundingBox();
        localRect3 = frameAPI.shapeGroup.getBoundingBox();
        Rect localRect4 = frameAPI.shapeGroup.getChildBounds();
        float f1 = frameAPI.shapeGroup.getScaleX();
        float f2 = frameAPI.shapeGroup.getScaleY();
        // When patriarch is set, the scale is recomputed from the replaced bounding box instead of
        // the stored scale, and the finished box is later multiplied by 1587.5.
        if (frameAPI.shapeGroup.patriarch)
        {
          localRect3.set(android.support.v4.content.a.b(localRect3));
          float f3 = localRect3.width();
          float f4 = localRect3.height();
          f1 = f3 / localRect4.width();
          f2 = f4 / localRect4.height();
        }
        // E.g. group left 500, child left 10, scale 2 and member left 30 give 540.
        int i = localRect3.left + Math.round((localRect2.left - localRect4.left) * f1);
        int j = localRect3.top + Math.round((localRect2.top - localRect4.top) * f2);
        int k = Math.round(f1 * localRect2.width());
        int m = Math.round(f2 * localRect2.height());
        localRect2.set(new Rect(i, j, i + k, j + m));
        ViewRect localViewRect = new ViewRect(localRect2);
        localTransform1 = frameAPI.shapeGroup.getTransform();
        Point3F localPoint3F1 = new Point3F(localRect3.centerX(), localRect3.centerY());
        localViewRect.flipAround(localTransform1.getFlipH().booleanValue(), localTransform1.getFlipV().booleanValue(), localPoint3F1);
        float f5 = frameAPI.shapeGroup.getTransform().getRot() / 60000.0F;
        localViewRect.rotateAround(f5, localPoint3F1);
        localViewRect.rotate(-f5);
        if (frameAPI.shapeGroup.patriarch) {
          localViewRect.scale(1587.5F, 1587.5F);
        }
        Rect localRect5 = localViewRect.getBounds();
        Transform localTransform2 = frameAPI.getTransform();
        localTransform2.setBounds(localRect5);
        // A group flipped on exactly one axis mirrors the turning direction, so the member's angle
        // is subtracted: a group at 30 degrees with flipH only and a member at 10 give 20.
        localTransform2.setRot((localTransform.getFlipH().booleanValue() ^ localTransform.getFlipV().booleanValue()) ? localTransform.getRot() - localTransform2.getRot() : localTransform.getRot() + localTransform2.getRot());
        // XOR means a flipped member in a flipped group ends up unflipped.
        localTransform2.setFlipH(localTransform2.getFlipH().booleanValue() ^ localTransform.getFlipH().booleanValue());
        localTransform2.setFlipV(localTransform2.getFlipV().booleanValue() ^ localTransform.getFlipV().booleanValue());
        frameAPI.setDirty(true);
    }
  }
  
  /**
   * Uses the same fold as updateChildren, in degrees, up to the ShapeTree: own 10 under an
   * unflipped group at 30 gives 40, and with flipH alone it gives 20. Java's % keeps the sign, so
   * the result can be negative.
   */
  public final float getAbsoluteRotation()
  {
    float f1 = 0.0F;
    Transform localTransform = getTransform();
    if (localTransform != null) {
      f1 = localTransform.getRot() / 60000.0F;
    }
    AbstractShapeGroup localObject1 = this.shapeGroup;
    if ((localObject1 instanceof ShapeGroup))
    {
      do
      {
        localTransform = localObject1.getTransform();
        if (localTransform != null) {
          if (localTransform.getFlipH().booleanValue() ^ localTransform.getFlipV().booleanValue()) {
            f1 = localTransform.getRot() / 60000.0F - f1;
          } else {
            f1 += localTransform.getRot() / 60000.0F;
          }
        }
        localObject1 = ((Frame) localObject1).shapeGroup;
      } while (!(localObject1 instanceof ShapeTree));
      f1 %= 360.0F;
    }
    return f1;
  }
  
  /**
   * An odd count of vertical flips among this frame and its ShapeGroup ancestors adds a half turn,
   * e.g. 40 becomes 220.
   */
  public final float getEffectiveRotation()
  {
    float f = getAbsoluteRotation();
    Transform localTransform =getTransform();
    if (localTransform == null) {
      return 0.0F;
    }
    boolean bool = ((Transform) localTransform).getFlipV().booleanValue();
    for (ShapeGroup localGroup : getAncestorGroups()) {
      if (localGroup.getTransform().getFlipV().booleanValue()) {
        bool = !bool ? true : false;
      }
    }
    return (!bool ? f : 180.0F + f) % 360.0F;
  }
  

  public abstract OuterShdw getOuterShadow();

  public abstract void setTransform(Transform paramTransform);
  
  public abstract void setXfrmRect(Rect paramRect);
  
  public abstract void setExtensions(Set<String> paramSet);
  
}
