/*
 * Models a frame that holds a single graphic object, such as a table, chart or OLE object,
 * together with its transform, and answers type, effect and layout queries about it. During
 * reading, storeChild keeps the Transform and the Graphic children; the type checks and getters
 * then inspect the object inside that Graphic. Reflection and shadows are looked up only through a
 * table's properties. The bounds methods widen or shift the transform's bounds by those effects,
 * and setXfrmRect creates a transform on demand and flags the frame dirty.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.QPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.TableProperties;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.effect.Reflection;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represents a graphic object in the drawing.
 */
public class GraphicFrame extends Frame
{
	private Transform transform;
	private Graphic graphic;

	/**
	 * Builds an empty frame with fresh non-visual properties. The CNvSpPr is set after
	 * setNonVisualProps because it is attached to the object that call installed.
	 */
	public GraphicFrame()
	{
		super(PmlElementNames.GRAPHIC_FRAME);

		setNonVisualProps(new NonVisualPropSpPic(PmlElementNames.NV_GRAPHIC_FRAME_PR));
		getNonVisualProps().setCNvSpPr(new CNonVisualSpPicPr(PmlElementNames.CNV_GRAPHIC_FRAME_PR));
	}

	public GraphicFrame(XmlPullParser xpp)
	{
		super(xpp);
	}

	/**
	 * Runs the superclass's post-read step first, then adds this frame to its shape group when it
	 * has one.
	 */
	@Override
	public void onChildrenRead()
	{
		super.onChildrenRead();
		if(getShapeGroup() != null)
		{
			getShapeGroup().addFrame(this);
		}
	}

	/** A table or chart frame is a placeholder when its non-visual properties name one. */
	@Override
	public boolean isPlaceholder()
	{
		// Each link in the chain is checked for null, so a frame without non-visual properties or
		// without NvPr is simply not a placeholder.
		return getNonVisualProps() != null && getNonVisualProps().getNvPr() != null
				&& getNonVisualProps().getNvPr().getPh() != null;
	}

	/**
	 * Lists the superclass's children first, then the transform, then the graphic, skipping either
	 * when absent; each call builds a new list, so changing it leaves the frame as it was.
	 */
	@Override
	public List<XPOIStubObject> getChildObjects()
	{
		List<XPOIStubObject> contents = new ArrayList<XPOIStubObject>();
		contents.addAll(super.getChildObjects());
		if(transform != null)
		{
			contents.add(transform);
		}
		if(graphic != null)
		{
			contents.add(graphic);
		}
		return contents;
	}

	/**
	 * The superclass sees every child first; this frame then keeps a reference to a Transform or
	 * Graphic child, and a later one replaces an earlier one.
	 */
	@Override
	protected void storeChild(final XPOIStubObject child)
	{
		super.storeChild(child);

		if(child instanceof Transform)
		{
			transform = (Transform)child;
		}
		if(child instanceof Graphic)
		{
			graphic = (Graphic)child;
		}
	}

	@Override
	public Transform getTransform()
	{
		return transform;
	}

	@Override
	public void setTransform(final Transform transform)
	{
		this.transform = transform;
	}

	@Override
	public boolean isBackground()
	{
		return false;
	}

	/**
	 * hasChart, hasOleObject and hasTable each test the kind of object inside the graphic, and
	 * each gives false when there is no graphic.
	 */
	public boolean hasChart()
	{
		return graphic != null && (graphic.getGraphicObject() instanceof Chart);
	}

	public boolean hasOleObject()
	{
		return graphic != null && (graphic.getGraphicObject() instanceof OleObject);
	}

	public boolean hasTable()
	{
		return graphic != null && (graphic.getGraphicObject() instanceof Table);
	}

	@Override
	public boolean isTextBox()
	{
		return false;
	}

	/**
	 * Returns null with no graphic; otherwise the object is cast without a type test, so hasChart
	 * should hold first.
	 */
	public Chart getChart()
	{
		return graphic != null ? (Chart)graphic.getGraphicObject() : null;
	}

	/**
	 * Extension URIs are ignored by this frame.
	 */
	@Override
	public void setExtensions(final Set<String> uris)
	{
	}

	/**
	 * Like getChart, the cast has no type test, so hasTable should hold first.
	 */
	public Table getTable()
	{
		return graphic != null ? (Table)graphic.getGraphicObject() : null;
	}

	public OleObject getOleObject()
	{
		return graphic != null ? (OleObject)graphic.getGraphicObject() : null;
	}

	/**
	 * Unlike getOleObject, this tests the fallback object's type and returns null for anything
	 * that is not an OleObject.
	 */
	public OleObject getFallbackOleObject()
	{
		return graphic != null && (graphic.getFallbackObject() instanceof OleObject) ? (OleObject)graphic.getFallbackObject() : null;
	}

	@Override
	public boolean isConnector()
	{
		return false;
	}

	@Override
	public boolean isLocked()
	{
		return false;
	}

	/**
	 * Rotation requests are ignored, and the transform keeps its current state.
	 */
	@Override
	public void setRotation(final float theta)
	{
	}

	public Reflection getReflection()
	{
		Reflection reflection = null;

		// Only tables carry effects here; no graphic or any other graphic object gives null.
		if(hasTable())
		{
			// get reflection
			final TableProperties tableProperties = getTable().getProperties();
			if(tableProperties != null)
			{
				final EffectList effectList = tableProperties.getEffectList();
				// A table whose properties have no effect list has no reflection.
				reflection = effectList != null ? effectList.getReflection() : null;
			}
		}
		return reflection;
	}

	/**
	 * Follows the path table, table properties, effect list in turn; a null at any step gives
	 * null, as does a frame without a table.
	 */
	@Override
	public OuterShdw getOuterShadow()
	{
		OuterShdw outerShadow = null;

		if(hasTable())
		{
			final Table table = getTable();
			if(table != null)
			{
				final TableProperties tableProperties = table.getProperties();
				if(tableProperties != null)
				{
					final EffectList effectList = tableProperties.getEffectList();
					outerShadow = effectList != null ? effectList.getOuterShadow() : null;
				}
			}
		}
		return outerShadow;
	}

	/**
	 * Same lookup path as getOuterShadow, ending at the effect list's inner shadow.
	 */
	@Override
	public InnerShdw getInnerShadow()
	{
		InnerShdw innerShadow = null;

		if(hasTable())
		{
			final Table table = getTable();
			if(table != null)
			{
				final TableProperties tableProperties = table.getProperties();
				if(tableProperties != null)
				{
					final EffectList effectList = tableProperties.getEffectList();
					innerShadow = effectList != null ? effectList.getInnerShadow() : null;
				}
			}
		}
		return innerShadow;
	}

	/**
	 * With no reflection this returns an empty RectF. Otherwise the result has the frame's size
	 * and starts the reflection distance below the frame's bottom: bounds (0,0)-(100,50) with
	 * distance 10 give (0,60)-(100,110).
	 */
	@Override
	public RectF getGeometryBounds()
	{
		// get reflection
		final Reflection reflection = getReflection();

		// get rect
		final RectF rect;

		if(reflection == null)
		{
			rect = new RectF();
		}
		else
		{
			// if reflection exists, the rect is the area of the reflection below the bounds
			final RectF bounds = new RectF();
			fillBounds(bounds);
			float left = bounds.left;
			float top = bounds.bottom + reflection.getDistance();
			float right = bounds.right;
			float bottom = top + bounds.height();
			rect = new RectF(left, top, right, bottom);
		}

		return rect;
	}

	/**
	 * Starts from the transform's bounds and widens them for an outer shadow through QPUtils. When
	 * a reflection exists the height is then doubled: (0,0)-(100,50) with no shadow becomes
	 * (0,0)-(100,100). The reflection distance is not added here.
	 */
	@Override
	public RectF getLogicalBounds()
	{
		// get bounds
		final RectF bounds = getFrameTransform().getBounds();

		// check shadow
		final OuterShdw outerShadow = getOuterShadow();
		final RectF rect = QPUtils.expandBoundsForShadow(outerShadow, bounds);

		// if reflection exists add the bottom
		if(getReflection() != null)
		{
			rect.bottom += rect.height();
		}
		return rect;
	}

	/**
	 * With no outer shadow this returns an empty RectF. Otherwise the frame's bounds move by the
	 * shadow distance with no vertical change: (0,0)-(100,50) with distance 8 becomes
	 * (8,0)-(108,50).
	 */
	public RectF getShadowBounds()
	{
		final OuterShdw outerShadow = getOuterShadow();
		final RectF rect;

		if(outerShadow == null)
		{
			rect = new RectF();
		}
		else
		{
			// bounds shifted horizontally by the shadow offset
			rect = getFrameTransform().getBounds();
			rect.offset(outerShadow.getDistance(), 0.0F);
		}
		return rect;
	}

	/**
	 * Passes the rectangle's left, top, right and bottom to Transform.setBounds as x, y, cx and
	 * cy. A transform is created first if the frame has none.
	 */
	@Override
	public void setXfrmRect(final Rect rect)
	{
		final int x = rect.left;
		final int y = rect.top;
		final int cx = rect.right;
		final int cy = rect.bottom;
		if(transform == null)
		{
			transform = new Transform();
		}
		transform.setBounds(x, y, cx, cy);
		setDirty(true);
	}
}
