/*
 * Draws a selection overlay for one slide frame and turns touches on it into edits. The overlay
 * has an outline, handles to resize, move, delete and rotate, and text cursor and selection-marker
 * handles. Slide coordinates become view pixels through the SlideView's content size and screen
 * offset; the cached handles geometry is rebuilt whenever those change. On ACTION_DOWN, hitTest
 * picks an Operations value. Each ACTION_MOVE reshapes the handles and executes a live action, and
 * ACTION_UP hands a final action to UndoRedoManager. setSlideView and setSlideSize must run before
 * a frame is selected, because every scale and offset calculation reads them.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.a;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.ui.BoundsProvider;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickcommon.ui.FloatingToolbar;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.resizer.Point3F;
import com.qo.android.quickpoint.resizer.ViewRect;
import com.qo.android.quickpoint.resizer.ViewUtils;
import com.lormelio.android.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.b;
import org.apache.poi.xslf.usermodel.FrameTransform;
import org.apache.poi.xslf.usermodel.g;

public class ResizerView extends FrameLayout implements BoundsProvider
{
	/* point handle views */
	private final Drawable resizeHandle;
	private final Drawable moveHandle;
	private final Drawable deleteHandle;
	private final Drawable rotateHandle;

	/**
	 * Each hit radius is half the drawable's larger intrinsic side plus a 10 px margin, set in the
	 * constructors. The tests compare it with the larger of |dx| and |dy|, so the touch area is a
	 * square, not a circle.
	 */
	private final int resizeHitRadius;
	private final int moveHitRadius;
	private final int deleteHitRadius;
	private final int rotateHitRadius;

	/**
	 * Shared scratch array for getLocationOnScreen in getContentLeft and getContentTop. Each call
	 * overwrites it, so a caller must read a value before making the next call.
	 */
	private final int[] locationBuffer;

	/**
	 * Static, so every ResizerView instance shares it; showToolbar replaces it on each call and
	 * cancels the previous set only when the toolbar is already visible.
	 */
	private static AnimationSet toolbarAnimation;

	/**
	 * Screen-space handle geometry of the selected frame. updateTransform rebuilds it from the
	 * model; drags then change it directly, and commitFrameChange maps it back to slide units.
	 */
	private final ViewRect handles;
	/**
	 * Drawn bounds of the selected frame in slide units; refreshed after every commit and passed
	 * to createShapeRotateAction as the frame's rectangle.
	 */
	private final RectF frameRect;
	/**
	 * Set only by setSlideSize; they divide the content size in getSlideScaleX/Y. While they are
	 * still 0, float division yields Infinity or NaN scales.
	 */
	private float slideWidth;
	private float slideHeight;

	/**
	 * startRotation accumulates the target angle during a ROTATE drag; initialRotation holds the
	 * drawn rotation captured on ACTION_DOWN. Both go to createShapeRotateAction.
	 */
	private float startRotation;
	private float initialRotation;

	private Rect frameBounds;
	/**
	 * Bounding box read on ACTION_DOWN for move, resize and rotate; every action created during
	 * that gesture receives this same rectangle.
	 */
	private Rect dragStartBounds;

	private Quickpoint activity;
	SlideView slideView;
	private AbstractSlide slide;

	/**
	 * Geometry used by the last updateTransform. draw compares against it to decide whether the
	 * handles must be rebuilt, and resetState zeroes it to force a rebuild.
	 */
	private int lastOffsetX;
	private int lastOffsetY;
	private float lastScaleX;
	private float lastScaleY;

	private Frame selectedFrame;
	private boolean locked;
	/**
	 * Chosen on ACTION_DOWN and reset to NO_OP on ACTION_UP; ACTION_MOVE branches on it.
	 */
	private ResizerView.Operations operation = Operations.NO_OP;
	private ButtonsFloatingToolbar toolbar;
	private OnClickListener changeImageListener;

	/**
	 * Position of the previous event handled for a drag. Move, rotate and resize apply only the
	 * delta since that event and then store the new position, so deltas never add up twice.
	 */
	private float touchX;
	private float touchY;

	/**
	 * Buttons 1, 2 and 3 of the toolbar in setupContextMenu. Each listener gets this view so it
	 * can act on the current selection.
	 */
	private final OnClickListener copyListener = new ResizerFirstButtonListener( this );
	private final OnClickListener cutListener = new ResizerSecondButtonListener( this );
	private final OnClickListener pasteListener = new ResizerThirdButtonListener( this );

	private final Drawable frameDrawable;

	/**
	 * Both constructors do the same work: they load the outline and handle drawables, derive the
	 * hit radii, allocate geometry holders and then call initResources. Because that call casts
	 * the context to Quickpoint, the view must be inflated from that activity.
	 */
	public ResizerView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		this.frameDrawable = this.getResources().getDrawable( R.drawable.qp_frame_selection );

		this.resizeHandle = this.getResources().getDrawable( R.drawable.qp_resize_point );
		this.moveHandle = this.getResources().getDrawable( R.drawable.qp_move_point );
		this.deleteHandle = this.getResources().getDrawable( R.drawable.qp_delete_point );
		this.rotateHandle = this.getResources().getDrawable( R.drawable.qp_rotate_point );

		// Example: a 40 x 60 px drawable gives max(20, 30) + 10 = 40 px.
		this.resizeHitRadius = Math.max( resizeHandle.getIntrinsicWidth() / 2, resizeHandle.getIntrinsicHeight() / 2 ) + 10;
		this.moveHitRadius = Math.max( moveHandle.getIntrinsicWidth() / 2, moveHandle.getIntrinsicHeight() / 2 ) + 10;
		this.deleteHitRadius = Math.max( deleteHandle.getIntrinsicWidth() / 2, deleteHandle.getIntrinsicHeight() / 2 ) + 10;
		this.rotateHitRadius = Math.max( rotateHandle.getIntrinsicWidth() / 2, rotateHandle.getIntrinsicHeight() / 2 ) + 10;

		this.handles = new ViewRect();
		this.frameBounds = new Rect();
		this.dragStartBounds = new Rect();
		this.frameRect = new RectF();

		this.locationBuffer = new int[2];

		this.initResources();
	}

	public ResizerView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );

		this.frameDrawable = this.getResources().getDrawable( R.drawable.qp_frame_selection );

		this.resizeHandle = this.getResources().getDrawable( R.drawable.qp_resize_point );
		this.moveHandle = this.getResources().getDrawable( R.drawable.qp_move_point );
		this.deleteHandle = this.getResources().getDrawable( R.drawable.qp_delete_point );
		this.rotateHandle = this.getResources().getDrawable( R.drawable.qp_rotate_point );

		this.resizeHitRadius = Math.max( resizeHandle.getIntrinsicWidth() / 2, resizeHandle.getIntrinsicHeight() / 2 ) + 10;
		this.moveHitRadius = Math.max( moveHandle.getIntrinsicWidth() / 2, moveHandle.getIntrinsicHeight() / 2 ) + 10;
		this.deleteHitRadius = Math.max( deleteHandle.getIntrinsicWidth() / 2, deleteHandle.getIntrinsicHeight() / 2 ) + 10;
		this.rotateHitRadius = Math.max( rotateHandle.getIntrinsicWidth() / 2, rotateHandle.getIntrinsicHeight() / 2 ) + 10;

		this.handles = new ViewRect();
		this.frameBounds = new Rect();
		this.dragStartBounds = new Rect();
		this.frameRect = new RectF();

		this.locationBuffer = new int[2];

		this.initResources();
	}

	/**
	 * Order matters: initResources reads index 0 as the cursor handle, 1 as the left marker and 2
	 * as the right marker.
	 */
	private static final int[] textSelectHandleAttrs =
			{
					android.R.attr.textSelectHandle,
					android.R.attr.textSelectHandleLeft,
					android.R.attr.textSelectHandleRight };

	/**
	 * selectHandleRadius is for the cursor handle. selectHandleSideRadius comes from the left
	 * marker's width alone and serves both selection markers.
	 */
	private int selectHandleRadius;
	private int selectHandleSideRadius;

	private Drawable selectHandle;
	private Drawable selectHandleLeft;
	private Drawable selectHandleRight;

	private void initResources()
	{
		this.activity = (Quickpoint) this.getContext();

		// The styled attributes must be recycled once the three resource ids are read; a missing
		// attribute falls back to id 0.
		TypedArray a = activity.obtainStyledAttributes( textSelectHandleAttrs );

		this.selectHandle = this.getResources().getDrawable( a.getResourceId( a.getIndex( 0 ), 0 ) );
		this.selectHandleLeft = this.getResources().getDrawable( a.getResourceId( a.getIndex( 1 ), 0 ) );
		this.selectHandleRight = this.getResources().getDrawable( a.getResourceId( a.getIndex( 2 ), 0 ) );

		a.recycle();

		this.selectHandleRadius = Math.max( selectHandle.getIntrinsicWidth() / 2, selectHandle.getIntrinsicHeight() / 2 ) + 10;
		this.selectHandleSideRadius = selectHandleLeft.getIntrinsicWidth() / 2 + 10;

		// A ViewGroup is marked as not drawing by default, and the framework can then skip draw();
		// clearing the flag lets the overlay override run.
		this.setWillNotDraw( false );
	}

	/**
	 * Content size is the SlideView's size less its padding; it is the area in pixels that the
	 * whole slide fills.
	 */
	private int getContentHeight()
	{
		return slideView.getHeight() - slideView.getPaddingTop() - slideView.getPaddingBottom();
	}

	private int getContentWidth()
	{
		return slideView.getWidth() - slideView.getPaddingLeft() - slideView.getPaddingRight();
	}

	/**
	 * Content origin of the SlideView relative to this view, from the difference of their screen
	 * positions plus padding. Example: SlideView at screen x 120, this view at 20, left padding 8,
	 * gives 108.
	 */
	private int getContentLeft()
	{
		slideView.getLocationOnScreen( locationBuffer );
		int left = locationBuffer[0];
		getLocationOnScreen( locationBuffer );
		return (left - locationBuffer[0]) + slideView.getPaddingLeft();
	}

	private int getContentTop()
	{
		slideView.getLocationOnScreen( locationBuffer );
		int top = locationBuffer[1];
		getLocationOnScreen( locationBuffer );
		return (top - locationBuffer[1]) + slideView.getPaddingTop();
	}

	/**
	 * Pixels per slide unit. Example: 800 px of content for a slide 960 units wide gives about
	 * 0.833.
	 */
	private float getSlideScaleX()
	{
		return getContentWidth() / slideWidth;
	}

	private float getSlideScaleY()
	{
		return getContentHeight() / slideHeight;
	}

	/**
	 * Needs a child with id floating_toolbar. This view becomes the toolbar's delegate and
	 * supplies bounds through getBounds.
	 */
	@Override
	protected void onFinishInflate()
	{
		toolbar = (ButtonsFloatingToolbar) this.findViewById( R.id.floating_toolbar );
		toolbar.setPinned( true );
		toolbar.setDelegate( this );
	}

	/**
	 * Handle bounds in this view's pixels, as last set by updateTransform or a drag.
	 */
	@Override
	public final Rect getBounds()
	{
		return handles.getBounds();
	}

	/**
	 * Paint order: clip to the slide content, rebuild the handles if the geometry moved, then draw
	 * the outline under the shape transform. Handles follow in plain view space, each turned by
	 * the frame's rotation, and text handles come last under the text transform.
	 */
	@Override
	public void draw( Canvas canvas )
	{
		super.draw( canvas );

		if( selectedFrame != null )
		{
			float scaleX = getSlideScaleX();
			float scaleY = getSlideScaleY();
			int offsetX = getContentLeft();
			int offsetY = getContentTop();

			int count;

			// apply the clipping rect
			canvas.clipRect( offsetX, offsetY, offsetX + getContentWidth(), offsetY + getContentHeight() );

			// Exact float comparison is enough here because the cached scales are the same values
			// returned earlier. Any scroll, layout or zoom change triggers a rebuild.
			if( (offsetX != lastOffsetX) || (offsetY != lastOffsetY) || (scaleX != lastScaleX) || (scaleY != lastScaleY) )
			{
				this.updateTransform();
			}

			Frame drawn = selectedFrame;
			// A local RectF that hides the frameBounds field; draw never changes the field.
			RectF frameBounds = new RectF();
			drawn.fillBounds( frameBounds );

			frameBounds.set( a.a( frameBounds, scaleX, scaleY, offsetX, offsetY ) );

			// Saved so the shape and group transform applies only to the outline. Handles are
			// drawn after the restore, so they are never mirrored.
			count = canvas.save();

			applyFrameTransform( canvas, drawn, scaleX, scaleY, offsetX, offsetY , ViewUtils.Element.SHAPE );

			frameDrawable.setBounds( new Rect( (int) frameBounds.left, (int) frameBounds.top, (int) frameBounds.right, (int) frameBounds.bottom ) );
			frameDrawable.draw( canvas );

			canvas.restoreToCount( count );

			drawn = selectedFrame;

			float rotation = drawn.getEffectiveRotation();

			if( isResizable( drawn ) )
			{
				drawHandle( resizeHandle, handles.a.x, handles.a.y, canvas, rotation );
				drawHandle( resizeHandle, handles.c.x, handles.c.y, canvas, rotation );
			}

			drawHandle( deleteHandle, handles.b.x, handles.b.y, canvas, rotation );

			// The move handle sits midway between handles.d and handles.c after truncating to int,
			// e.g. d.x 101.7 and c.x 200.9 give (101 + 200) >> 1 = 150. hitTest uses the same
			// formula, so what is drawn and what is hit stay aligned.
			float centerX = ((int) handles.d.x + (int) handles.c.x) >> 1;
			float centerY = ((int) handles.d.y + (int) handles.c.y) >> 1;

			drawHandle( moveHandle, centerX, centerY, canvas, rotation );

			if( canRotate( drawn ) )
			{
				drawHandle( rotateHandle, handles.d.x, handles.d.y, canvas, rotation );
			}

			// Draw text
			drawn = selectedFrame;
			// A second save for the text-space transform. In it a vertical flip becomes a half
			// turn, so text handles are turned rather than mirrored.
			count = canvas.save();

			applyFrameTransform( canvas, drawn, scaleX, scaleY, offsetX, offsetY, ViewUtils.Element.TEXT );
			if( selectedFrame instanceof AbstractShape )
			{
				b xfrm = ((AbstractShape) selectedFrame).getShapeTransform();
				// getVerticalTextMode() of 1 or 2 adds a 90 or 270 degree turn about the handles' centre;
				// isTouchNearHandle applies the same turns.
				if( xfrm.getVerticalTextMode() == 1 )
					canvas.rotate( 90.0f, handles.center.x, handles.center.y );
				else if( xfrm.getVerticalTextMode() == 2 )
					canvas.rotate( 270.0f, handles.center.x, handles.center.y );
			}
			Drawable d = selectHandle;

			// The cursor handle appears only while the selection is locked. Centred this way, the
			// drawable fills getCursorBounds exactly, and that is the rectangle hitTest checks.
			TextEditor selection = slideView.getSelection();

			if( (selection != null) && selection.isSelectionLocked() )
			{
				Rect cursorBounds = getCursorBounds();
				if( cursorBounds != null )
				{
					drawHandle( d, (cursorBounds.left + cursorBounds.right) / 2, cursorBounds.top + d.getIntrinsicHeight() / 2, canvas, 0.0f );
				}
			}

			// Both selection markers are drawn only for shapes whose editor reports a non-empty
			// selection.
			if( selectedFrame instanceof AbstractShape )
			{
				selection = slideView.getSelection();

				if( (selection != null) && selection.hasSelection() )
				{
					int translateX = getContentLeft();
					int translateY = getContentTop();

					this.drawMarker( selection, canvas, translateX, translateY, true );
					this.drawMarker( selection, canvas, translateX, translateY, false );
				}
			}

			canvas.restoreToCount( count );
		}
	}

	/**
	 * Only AbstractShape frames are transformed; other frames leave the canvas unchanged. Ancestor
	 * transforms are applied in the reverse of getAncestorGroups' order, then the frame's own.
	 * Rotations and flips pivot on the centre of each drawn bounds mapped to pixels. In TEXT mode
	 * a vertical flip is a scale by (-1, -1) and horizontal flips are ignored; in SHAPE mode each
	 * flip mirrors its own axis.
	 */
	private static void applyFrameTransform( Canvas canvas, Frame frame, float scaleX, float scaleY, int offsetX, int offsetY, ViewUtils.Element elementToDraw )
	{
		if( frame instanceof AbstractShape )
		{
			b xfrm;
			List<ShapeGroup> groupList;
			groupList = frame.getAncestorGroups();
			Collections.reverse( groupList );
			for( ShapeGroup currentObject : groupList )
			{
				xfrm = currentObject.getShapeTransform();

				RectF frameBoundTemp = a.a( xfrm.getDrawnBounds(), scaleX, scaleY, offsetX, offsetY );
				canvas.rotate( xfrm.getDrawnRotation(), frameBoundTemp.centerX(), frameBoundTemp.centerY() );
				if( ViewUtils.Element.TEXT == elementToDraw )
				{
					if( xfrm.isFlippedVertically() )
					{
						canvas.scale( -1.0f, -1.0f, frameBoundTemp.centerX(), frameBoundTemp.centerY() );
					}
				}
				else
				{
					if( xfrm.isFlippedVertically() )
					{
						canvas.scale( 1.0f, -1.0f, frameBoundTemp.centerX(), frameBoundTemp.centerY() );
					}
					if( xfrm.isFlippedHorizontally() )
					{
						canvas.scale( -1.0f, 1.0f, frameBoundTemp.centerX(), frameBoundTemp.centerY() );
					}
				}
			}
			// The frame's own transform goes last, so on the canvas it acts on points before any
			// of the enclosing groups do.
			xfrm = ((AbstractShape) frame).getShapeTransform();
			RectF frameBoundTemp = a.a( xfrm.getDrawnBounds(), scaleX, scaleY, offsetX, offsetY );
			canvas.rotate( xfrm.getDrawnRotation(), frameBoundTemp.centerX(), frameBoundTemp.centerY() );
			if( ViewUtils.Element.TEXT == elementToDraw )
			{
				if( xfrm.isFlippedVertically() )
				{
					canvas.scale( -1.0f, -1.0f, frameBoundTemp.centerX(), frameBoundTemp.centerY() );
				}
			}
			else
			{
				if( xfrm.isFlippedVertically() )
				{
					canvas.scale( 1.0f, -1.0f, frameBoundTemp.centerX(), frameBoundTemp.centerY() );
				}
				if( xfrm.isFlippedHorizontally() )
				{
					canvas.scale( -1.0f, 1.0f, frameBoundTemp.centerX(), frameBoundTemp.centerY() );
				}
			}
		}
	}

	/**
	 * Centres the drawable on (x, y) at its intrinsic size, e.g. 30 x 30 at (100, 50) gives bounds
	 * (85, 35, 115, 65). The rotation pivots on that centre and is undone by restoreToCount, so
	 * later drawing is unaffected.
	 */
	private static void drawHandle( Drawable handle, float x, float y, Canvas canvas, float rotation )
	{
		float w = handle.getIntrinsicWidth() / 2.0f;
		float h = handle.getIntrinsicHeight() / 2.0f;

		handle.setBounds( Math.round( x - w ), Math.round( y - h ), Math.round( w + x ), Math.round( h + y ) );

		int count = canvas.save();

		canvas.rotate( rotation, x, y );
		handle.draw( canvas );

		canvas.restoreToCount( count );
	}

	/**
	 * The left marker sits at the selection minimum and the right at the maximum. Each is shifted
	 * a quarter of its width outward, e.g. 10 px for a 40 px drawable. Its centre is half its
	 * height below the text rectangle's bottom, so it hangs under the line.
	 */
	private void drawMarker( TextEditor selection, Canvas canvas, int translateX, int translateY, boolean leftMarker )
	{
		Rect markerRect = selection.getRectForPosition( leftMarker ? selection.getSelectionMin() : selection.getSelectionMax() );

		markerRect.offset( translateX, translateY );

		Drawable handle = leftMarker ? selectHandleLeft : selectHandleRight;
		float x = markerRect.left + (leftMarker ? -0.25f : 0.25f) * handle.getIntrinsicWidth();
		float y = markerRect.bottom + handle.getIntrinsicHeight() / 2;

		int count = canvas.save();

		drawHandle( handle, x, y, canvas, 0.0f );

		canvas.restoreToCount( count );
	}

	/**
	 * 2003-format frames count as resizable only when their 2003 properties exist and their j
	 * field is null. Any other AbstractShape is resizable; everything else is not.
	 */
	private static boolean isResizable( Frame frame )
	{
		if( frame.isFrame2003() )
		{
			final boolean result = (((AbstractShape) frame).getShapeProperties2003() != null) && (((AbstractShape) frame).getShapeProperties2003().j == null);

			return result;
		}
		else if( frame instanceof AbstractShape )
		{
			return true;
		}

		return false;
	}

	/**
	 * For a plain frame this is isResizable. For a group, the children are scanned: a
	 * GraphicFrame, or a 2003 child whose j is non-null, forbids rotation. A nested group is
	 * descended into at once and its children are scanned in turn. Reaching the end of a children
	 * list allows rotation.
	 */
	private boolean canRotate( Frame frame )
	{
		Frame drawItem = frame;

		while( drawItem instanceof ShapeGroup )
		{
			Iterator<Frame> it = ((ShapeGroup) drawItem).getFrames().iterator();

			while( true )
			{
				if( !it.hasNext() )
				{
					return true;
				}

				drawItem = it.next();

				if( drawItem instanceof GraphicFrame )
				{
					return false;
				}

				if( drawItem.isFrame2003() )
				{
					g info = ((AbstractShape) drawItem).getShapeProperties2003();

					if( (info != null) && (info.j != null) )
					{
						return false;
					}
				}
				else if( drawItem instanceof ShapeGroup )
				{
					// descend into the nested group
					break;
				}
			}
		}

		return isResizable( drawItem );
	}

	/**
	 * Null unless a shape with an editor is selected. Otherwise it is a rectangle the size of the
	 * cursor drawable, centred on the cursor's left edge, whose top is the cursor's bottom, in
	 * view pixels. Example: cursor (50, 10, 52, 30), origin (100, 200), drawable 44 x 60 gives
	 * (128, 230, 172, 290).
	 */
	private Rect getCursorBounds()
	{
		Rect bounds = null;

		if( selectedFrame instanceof AbstractShape )
		{
			TextEditor selection = slideView.getSelection();

			if( selection != null )
			{
				Rect t = new Rect();
				selection.fillCursorRect( t );

				int translateX = getContentLeft();
				int translateY = getContentTop();

				t.left += translateX;
				t.top += translateY;
				t.right += translateX;
				t.bottom += translateY;

				final int left = t.left - (selectHandle.getIntrinsicWidth() / 2);
				final int top = t.bottom;
				final int right = left + selectHandle.getIntrinsicWidth();
				final int bottom = top + selectHandle.getIntrinsicHeight();

				bounds = new Rect( left, top, right, bottom );
			}
		}

		return bounds;
	}

	/**
	 * Null without a non-empty selection. A left marker spans -0.75 to +0.25 of its width around
	 * the text rectangle's left, and a right marker -0.25 to +0.75. The top is the rectangle's
	 * bottom, so each centre matches where drawMarker draws it.
	 */
	private Rect getMarkerRect( boolean leftMarker )
	{
		Rect bounds = null;

		if( selectedFrame instanceof AbstractShape )
		{
			TextEditor selection = slideView.getSelection();

			if( (selection != null) && selection.hasSelection() )
			{
				int translateX = getContentLeft();
				int translateY = getContentTop();

				Rect markerRect = selection.getRectForPosition( leftMarker ? selection.getSelectionStart() : selection.getSelectionEnd() );

				markerRect.offset( translateX, translateY );

				Drawable handle = leftMarker ? selectHandleLeft : selectHandleRight;

				final int left = (int) (markerRect.left + (leftMarker ? -0.75f : -0.25f) * handle.getIntrinsicWidth());
				final int top = (int) markerRect.bottom;
				final int right = left + handle.getIntrinsicWidth();
				final int bottom = top + handle.getIntrinsicHeight();

				bounds = new Rect( left, top, right, bottom );
			}
		}

		return bounds;
	}

	/**
	 * Requires a selected frame. The handles are first scaled to pixels and then offset; that
	 * order keeps the content origin from being scaled. commitFrameChange undoes the steps in
	 * reverse. The cache fields are stored last so that draw can detect the next change.
	 */
	private void updateTransform()
	{
		float scaleX = getSlideScaleX();
		float scaleY = getSlideScaleY();
		int offsetX = getContentLeft();
		int offsetY = getContentTop();

		handles.transform( a.a( selectedFrame, false ) );
		handles.scale( scaleX, scaleY );
		handles.offset( offsetX, offsetY );

		lastOffsetX = offsetX;
		lastOffsetY = offsetY;
		lastScaleX = scaleX;
		lastScaleY = scaleY;
	}

	/** While locked (the editor runs a gesture of its own), touches pass through the resizer. */
	public final void lock()
	{
		locked = true;
	}

	public final void unlock()
	{
		locked = false;
	}

	/**
	 * Rebuilds the handles even when offset and scale match the cache, which a plain draw would
	 * not do.
	 */
	public final void refreshFrame()
	{
		if( selectedFrame != null )
		{
			this.updateTransform();

			this.invalidate();
		}
	}

	/**
	 * Every event reaches the activity first. A gesture is taken from the children only when a
	 * frame is selected and the touch lands on a handle. The hitTest here is separate from the one
	 * that sets operation in onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent( MotionEvent event )
	{
		activity.handleTouchEvent( event );
		activity.hideDialog();

		boolean handled = false;

		if( selectedFrame != null )
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			Operations op = hitTest( x, y );

			handled = (op != Operations.NO_OP);
			if( !handled )
			{
				handled = super.onInterceptTouchEvent( event );
			}
		}

		return handled;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// While locked the event is declined before super.onTouchEvent or hideDialog, so nothing
		// here reacts to it.
		if( locked )
		{
			return false;
		}
		super.onTouchEvent( event );
		activity.hideDialog();
		boolean handled = false;

		if( selectedFrame != null )
		{
			float x = event.getX();
			float y = event.getY();

			switch( event.getAction() )
			{
				case MotionEvent.ACTION_DOWN:
					activity.scrollListToSelected();
					// Returns true even for NO_OP, which keeps the rest of the gesture coming to
					// this view.
					operation = hitTest( x, y );
					touchX = x;
					touchY = y;

					switch( operation )
					{
						// ROTATE has no break, so it also records dragStartBounds along with the
						// resize and move cases.
						case ROTATE:
							initialRotation = selectedFrame.getFrameTransform().getDrawnRotation();

						case RESIZE_LEFT_TOP:
						case RESIZE_RIGHT_BOTTOM:
						case MOVE:
							dragStartBounds.set( selectedFrame.getBoundingBox() );
							break;
					}

					handled = true;
					break;

				case MotionEvent.ACTION_UP:
					// A delete needs both the down and the up on the delete handle; lifting
					// elsewhere cancels it. The undo action is built before setSelectedFrame(null)
					// because it needs the frame's shape id.
					boolean delete = ((operation == Operations.DELETE) && (hitTest( x, y ) == Operations.DELETE));

					if( !delete )
					{
						showToolbar();
					}

					if( delete )
					{
						Undoable action = UndoActionFactory.getInstance().createShapeDeleteAction( ((Slide) slide).getSlideIndex(), selectedFrame.getShapeId() );
						UndoRedoManager.getInstance().addAction( action );
						setSelectedFrame( null );

						resetState();
						activity.exitShapeEdit();
					}
					else if( operation == Operations.MOVE_CURSOR )
					{
						if( slideView.createBridge() )
						{
							slideView.startCaret();
							slideView.invalidate();
						}
					}
					else if( operation == Operations.MOVE_FROM_MARKER )
					{
						if( slideView.getSelection() != null )
						{
							slideView.getSelection().normalizeSelection();
							slideView.invalidate();
						}
					}
					else if( operation == Operations.MOVE_TO_MARKER )
					{
						if( slideView.getSelection() != null )
						{
							slideView.getSelection().normalizeSelection();
							slideView.invalidate();
						}
					}
					else
					{
						// Commits with animate true, so the final state is added to
						// UndoRedoManager instead of being executed directly.
						if( ((operation == Operations.MOVE) || (operation == Operations.RESIZE_LEFT_TOP) || (operation == Operations.RESIZE_RIGHT_BOTTOM)) )
						{
							commitFrameChange( true );
						}
						else if( operation == Operations.ROTATE )
						{
							commitRotation( true );
						}
					}

					operation = Operations.NO_OP;

					handled = true;
					break;

				case MotionEvent.ACTION_MOVE:
					float dx, dy;
					float rotation;

					// Any move hides the toolbar at once; ACTION_UP shows it again except after a
					// delete.
					this.hideToolbarImmediately();

					if( operation == Operations.MOVE )
					{
						dx = x - touchX;
						dy = y - touchY;

						// The handles shift by the delta since the last event, and
						// commitFrameChange(false) applies it to the model straight away with no
						// undo entry.
						this.handles.offset( dx, dy );
						this.commitFrameChange( false );

						touchX = x;
						touchY = y;
					}
					else if( operation == Operations.ROTATE )
					{
						float angle = a.a( x - touchX, y - touchY, handles.d, handles.center );

						this.handles.rotate( angle );

						startRotation = selectedFrame.getFrameTransform().getDrawnRotation();

						// Each ancestor flip reverses the drag angle, so two flips cancel out;
						// e.g. 30 under one flipped group becomes 330. The result is added to the
						// current drawn rotation and taken modulo 360, e.g. 350 + 30 gives 20.
						for( ShapeGroup currentObject : selectedFrame.getAncestorGroups() )
						{
							b xfrm = currentObject.getShapeTransform();

							if( xfrm.isFlippedHorizontally() )
							{
								angle = 360.0f - angle;
							}

							if( xfrm.isFlippedVertically() )
							{
								angle = 360.0f - angle;
							}
						}

						startRotation += angle;
						startRotation %= 360.0f;

						this.commitRotation( false );

						touchX = x;
						touchY = y;
					}
					else if( operation == Operations.MOVE_CURSOR )
					{
						if( slideView.getSelection() != null )
						{
							float scaleX = getSlideScaleX();
							float scaleY = getSlideScaleY();
							int translateX = getContentLeft();
							int translateY = getContentTop();

							Point3F p = a.a( selectedFrame, x, y, 0.0f, scaleX, scaleY, translateX, translateY, ViewUtils.Element.TEXT, false );

							final int dragX = (int) p.x - translateX;
							// Subtracting the cursor handle's height, which is the height of
							// getCursorBounds, means a finger on the handle below the text
							// addresses the line above it.
							final int dragY = (int) p.y - translateY - getCursorBounds().height();

							slideView.getSelection().moveCursorTo( dragX, dragY, true );
							slideView.getSelection().setCursorFromPixels( dragX, dragY );
							slideView.showCaret();
							slideView.invalidate();
						}
					}
					else if( (operation == Operations.MOVE_FROM_MARKER) || (operation == Operations.MOVE_TO_MARKER) )
					{
						// MOVE_FROM_MARKER drags the left endpoint and MOVE_TO_MARKER the right;
						// both use the same mapped coordinates relative to the content.
						boolean moveLeftMarker = operation == Operations.MOVE_FROM_MARKER;
						TextEditor selection = slideView.getSelection();

						if( (selection != null) && selection.hasSelection() )
						{
							this.hideToolbar();

							float scaleX = getSlideScaleX();
							float scaleY = getSlideScaleY();
							int translateX = getContentLeft();
							int translateY = getContentTop();

							Point3F p = a.a( selectedFrame, x, y, 0.0f, scaleX, scaleY, translateX, translateY, ViewUtils.Element.TEXT, false );

							final int dragX = (int) p.x - translateX;
							final int dragY = (int) p.y - translateY;

							slideView.getSelection().moveSelectionEndpoint( moveLeftMarker, dragX, dragY );
							slideView.invalidate();
						}

					}
					else if( (operation == Operations.RESIZE_LEFT_TOP) || (operation == Operations.RESIZE_RIGHT_BOTTOM) )
					{
						if( selectedFrame.isCornerResizable() )
						{
							dx = x - touchX;
							dy = y - touchY;

							rotation = selectedFrame.getAbsoluteRotation();

							boolean fy = false;
							boolean fx = false;
							boolean fixedAspectRatio = selectedFrame.keepsAspectRatio();

							if( selectedFrame instanceof AbstractShape )
							{
								b xfrm = ((AbstractShape) selectedFrame).getShapeTransform();

								fx = xfrm.isFlippedHorizontally();
								fy = xfrm.isFlippedVertically();

								// The effective flip toggles once for the shape and once for each
								// flipped ancestor, i.e. an XOR; own and one ancestor horizontal
								// flip give fx false.
								for( ShapeGroup currentObject : selectedFrame.getAncestorGroups() )
								{
									xfrm = currentObject.getShapeTransform();

									if( xfrm.isFlippedHorizontally() )
									{
										fx = !fx;
									}

									if( xfrm.isFlippedVertically() )
									{
										fy = !fy;
									}
								}
							}

							if( operation == Operations.RESIZE_LEFT_TOP )
							{
								this.handles.resizeByTopLeft( dx, dy, rotation, fx, fy, fixedAspectRatio );
							}
							if( operation == Operations.RESIZE_RIGHT_BOTTOM )
							{
								this.handles.resizeByBottomRight( dx, dy, rotation, fx, fy, fixedAspectRatio );
							}

							commitFrameChange( false );

							touchX = x;
							touchY = y;
						}
					}

					// Invalidates on every move, whatever the operation, so handles and markers
					// redraw each frame.
					invalidate();

					handled = true;
					break;
			}
		}

		return handled;
	}

	/**
	 * Checks run in priority order: cursor, left marker, right marker, resize top-left, resize
	 * bottom-right, delete, move, rotate. Where areas overlap, the first match wins. Text handles
	 * go through isTouchNearHandle, while shape handles are compared directly in view space.
	 */
	private ResizerView.Operations hitTest( float x, float y )
	{
		Rect cursorRect = getCursorBounds();

		final Rect fromMarkerRect = getMarkerRect( true );
		final Rect toMarkerRect = getMarkerRect( false );

		boolean resizeTopLeft = isResizable( selectedFrame ) && isWithinRadius( handles.a.x, handles.a.y, x, y, resizeHitRadius );
		boolean resizeBottomRight = isResizable( selectedFrame ) && isWithinRadius( handles.c.x, handles.c.y, x, y, resizeHitRadius );
		boolean deleteHit = isWithinRadius( handles.b.x, handles.b.y, x, y, deleteHitRadius );
		boolean moveHit = isWithinRadius( ((int) handles.d.x + (int) handles.c.x) >> 1, ((int) handles.d.y + (int) handles.c.y) >> 1, x, y, moveHitRadius );
		boolean rotateHit = canRotate( selectedFrame ) && isWithinRadius( handles.d.x, handles.d.y, x, y, rotateHitRadius );
		boolean cursorHit = (cursorRect != null) && (slideView.getSelection() != null) && slideView.getSelection().isSelectionLocked() && isTouchNearHandle( (cursorRect.left + cursorRect.right) / 2, (cursorRect.top + cursorRect.bottom) / 2, x, y, selectHandleRadius );
		boolean fromMarkerHit = (fromMarkerRect != null) && isTouchNearHandle( (fromMarkerRect.left + fromMarkerRect.right) / 2, (fromMarkerRect.top + fromMarkerRect.bottom) / 2, x, y, selectHandleSideRadius );
		boolean toMarkerHit = (toMarkerRect != null) && isTouchNearHandle( (toMarkerRect.left + toMarkerRect.right) / 2, (toMarkerRect.top + toMarkerRect.bottom) / 2, x, y, selectHandleSideRadius );
		if( cursorHit )
		{
			return Operations.MOVE_CURSOR;
		}
		if( fromMarkerHit )
		{
			return Operations.MOVE_FROM_MARKER;
		}
		if( toMarkerHit )
		{
			return Operations.MOVE_TO_MARKER;
		}
		if( resizeTopLeft )
		{
			return Operations.RESIZE_LEFT_TOP;
		}
		if( resizeBottomRight )
		{
			return Operations.RESIZE_RIGHT_BOTTOM;
		}
		if( deleteHit )
		{
			return Operations.DELETE;
		}
		if( moveHit )
		{
			return Operations.MOVE;
		}
		if( rotateHit )
		{
			return Operations.ROTATE;
		}

		return Operations.NO_OP;
	}

	// maps a handle given in text space through the shape and group transforms before testing the touch
	private boolean isTouchNearHandle( int x1, int y1, float x2, float y2, int hitRadius )
	{
		float scaleX = getSlideScaleX();
		float scaleY = getSlideScaleY();
		int translateX = getContentLeft();
		int translateY = getContentTop();

		Frame frame = selectedFrame;
		// Fixed to TEXT, so only a vertical flip is applied, as a half turn matching
		// applyFrameTransform's TEXT branch.
		ViewUtils.Element elementToDraw = ViewUtils.Element.TEXT;
		Point3F touchPoint = new Point3F( x1, y1 );
		FrameTransform xfrm = frame.getFrameTransform();
		RectF frameBoundTemp = a.a( xfrm.getDrawnBounds(), scaleX, scaleY, translateX, translateY );

		Point3F frameCenter = new Point3F( frameBoundTemp.centerX(), frameBoundTemp.centerY() );

		if( ViewUtils.Element.TEXT == elementToDraw )
		{
			if( xfrm.isFlippedVertically() )
			{
				touchPoint.mirror( true, true, frameCenter );
			}
		}
		else
		{
			touchPoint.mirror( xfrm.isFlippedHorizontally(), xfrm.isFlippedVertically(), frameCenter );
		}

		touchPoint.rotate( xfrm.getDrawnRotation(), frameCenter );

		if( xfrm.getVerticalTextMode() == 1 )
		{
			touchPoint.rotate( 90.0f, frameCenter );
		}
		else if( xfrm.getVerticalTextMode() == 2 )
		{
			touchPoint.rotate( 270.0f, frameCenter );
		}

		// Groups are taken in getAncestorGroups order; applyFrameTransform reverses that list
		// before concatenating canvas transforms, and canvas concatenation acts on points in
		// reverse order, so the two mappings line up.
		for( ShapeGroup currentObject : frame.getAncestorGroups() )
		{
			xfrm = currentObject.getShapeTransform();
			frameBoundTemp = a.a( xfrm.getDrawnBounds(), scaleX, scaleY, translateX, translateY );
			frameCenter = new Point3F( frameBoundTemp.centerX(), frameBoundTemp.centerY() );

			if( ViewUtils.Element.TEXT == elementToDraw )
			{
				if( xfrm.isFlippedVertically() )
				{
					touchPoint.mirror( true, true, frameCenter );
				}
			}
			else
			{
				touchPoint.mirror( xfrm.isFlippedHorizontally(), xfrm.isFlippedVertically(), frameCenter );
			}

			touchPoint.rotate( xfrm.getDrawnRotation(), frameCenter );
		}

		float dx = Math.abs( x2 - touchPoint.x );
		float dy = Math.abs( y2 - touchPoint.y );

		// Square test by the larger axis distance; e.g. radius 40 with dx 30, dy 35 is a hit.
		return Math.max( dx, dy ) < hitRadius;
	}

	/**
	 * The same square test as isTouchNearHandle, without mapping the handle through any transform.
	 */
	private boolean isWithinRadius( float hx, float hy, float x, float y, int hitRadius )
	{
		float dx = Math.abs( x - hx );
		float dy = Math.abs( y - hy );

		return Math.max( dx, dy ) < hitRadius;
	}

	public final void setChangeImageListener( OnClickListener listener )
	{
		changeImageListener = listener;
	}

	/**
	 * Stores the slide size in slide units, the divisor for every pixel scale computed here.
	 */
	public final void setSlideSize( BaseSlideController slideController )
	{
		RectF bounds = slideController.getSlideBounds();

		slideWidth = bounds.width();
		slideHeight = bounds.height();
	}

	/**
	 * Selecting a frame rebuilds the handles and seeds startRotation, frameRect and frameBounds,
	 * then rebuilds the menu; picture frames get the change-image button. On null only the toolbar
	 * may be hidden, since isFrameLocked is false without a frame.
	 */
	public final void setSelectedFrame( Frame frame )
	{
		selectedFrame = frame;

		if( selectedFrame != null )
		{
			this.updateTransform();
			startRotation = frame.getFrameTransform().getDrawnRotation();
			frameRect.set( frame.getFrameTransform().getDrawnBounds() );
			frameBounds.set( frame.getBoundingBox() );

			if( !isEditingText() )
			{
				hideToolbarImmediately();
			}

			setupContextMenu( frame.isPictureFrame() );
			showToolbar();
		}
		else if( !isEditingText() && !isFrameLocked() )
		{
			hideToolbarImmediately();
		}

		invalidate();
	}

	public final Frame getSelectedFrame()
	{
		return selectedFrame;
	}

	public final boolean hasSelection()
	{
		return selectedFrame != null;
	}

	/**
	 * True only for a selected picture frame; such a frame keeps the toolbar shown in resetState
	 * and lets showToolbar animate.
	 */
	private boolean isFrameLocked()
	{
		return (selectedFrame != null) && selectedFrame.isPictureFrame();
	}

	private boolean isEditingText()
	{
		// The short-circuit makes getSelection run only after createBridge returns true.
		return (slideView != null) && slideView.createBridge() && slideView.getSelection().hasSelection();
	}

	public final boolean isFrameEditable()
	{
		return (selectedFrame != null) && selectedFrame.isTextBox();
	}

	public final void resetToolbar()
	{
		setupContextMenu( false );
		showToolbar();
	}

	/**
	 * Zeroing the cache makes the next draw rebuild the handles, unless the real offsets and
	 * scales are all 0.
	 */
	public final void resetState()
	{
		lastOffsetY = 0;
		lastOffsetX = 0;
		lastScaleY = 0;
		lastScaleX = 0;

		if( !isFrameLocked() )
		{
			hideToolbarImmediately();
		}
	}

	public final void refreshMenu()
	{
		updateMenuEnabled();
	}

	/**
	 * Button ids: 1 copy, 2 cut, 3 paste, 4 change image; updateMenuEnabled looks up 1 to 3 by
	 * these ids. Without a change-image listener the picture branch leaves the toolbar empty.
	 */
	private void setupContextMenu( boolean groupSelected )
	{
		toolbar.clearButtons();

		if( groupSelected )
		{
			if( changeImageListener != null )
			{
				toolbar.addButtonWithId( 4, R.drawable.replace_image, changeImageListener, "context_change_image", getContext().getResources().getString( R.string.change_image ) );
				toolbar.getButton( 4 ).setEnabled( true );

			}
		}
		else
		{
			toolbar.addButtonWithId( 2, R.drawable.ic_menu_cut_holo_light, cutListener, "context_cut", getContext().getResources().getString( R.string.menu_dlg_cut ) );

			toolbar.addButtonWithId( 1, R.drawable.ic_menu_copy_holo_light, copyListener, "context_copy", getContext().getResources().getString( R.string.menu_dlg_copy ) );

			toolbar.addButtonWithId( 3, R.drawable.ic_menu_paste_holo_light, pasteListener, "context_paste", getContext().getResources().getString( R.string.menu_dlg_paste ) );

			updateMenuEnabled();
		}
	}

	private void updateMenuEnabled()
	{
		toolbar.getButton( 1 ).setEnabled( slideView.canCopy() );
		toolbar.getButton( 2 ).setEnabled( slideView.canCut() );
		toolbar.getButton( 3 ).setEnabled( slideView.canPaste() );
	}

	/**
	 * Acts only while editing text or on a picture frame. A hidden toolbar fades in over 300 ms
	 * after a 500 ms delay. Unless accessibility is on, a fade-out starts 4000 ms into the same
	 * set and lasts 300 ms.
	 */
	public final void showToolbar()
	{
		if( isEditingText() || isFrameLocked() )
		{
			FloatingToolbar target = toolbar;

			boolean wasVisible = target.isShown();
			if( wasVisible )
			{
				toolbarAnimation.cancel();
			}
			toolbarAnimation = new AnimationSet( true );
			if( !wasVisible )
			{
				AlphaAnimation showAnim = new AlphaAnimation( 0, 1 );
				showAnim.setStartOffset( 500 );
				showAnim.setDuration( 300 );
				showAnim.setAnimationListener( new ToolbarShowListener( target ) );
				toolbarAnimation.addAnimation( showAnim );
			}
			if( !((AccessibilityManager) target.getContext().getSystemService( Context.ACCESSIBILITY_SERVICE )).isEnabled() )
			{
				// If accessibility is enabled, toolbar does not hide
				AlphaAnimation hideAnim = new AlphaAnimation( 1, 0 );
				hideAnim.setStartOffset( 4000 );
				hideAnim.setDuration( 300 );
				hideAnim.setAnimationListener( new ToolbarHideListener( target ) );
				toolbarAnimation.addAnimation( hideAnim );
			}
			target.startAnimation( toolbarAnimation );
		}
	}

	/**
	 * Fades out only a visible toolbar, whereas hideToolbarImmediately hides it unconditionally
	 * and without animation.
	 */
	public final void hideToolbar()
	{
		if( toolbar.isShown() )
		{
			toolbar.clearAnimation();
			toolbar.fadeOut();
		}
	}

	private void hideToolbarImmediately()
	{
		toolbar.clearAnimation();
		toolbar.hide();
	}

	public final void setSlideView( SlideView slideView )
	{
		// A null view keeps the previously cached slide, which the commit methods cast to Slide
		// for its index.
		this.slideView = slideView;

		if( slideView != null )
		{
			this.slide = slideView.getSlide();
		}
	}

	/**
	 * @param animate
	 *            true when user actually finishes dragging (
	 *            {@link MotionEvent#ACTION_UP}).
	 */
	private void commitFrameChange( boolean animate )
	{
		// transform relative to the un-transformed frame
		float scaleX = getSlideScaleX();
		float scaleY = getSlideScaleY();
		int offsetX = getContentLeft();
		int offsetY = getContentTop();

		// Reverses updateTransform: remove the content origin, then divide by the scale. Example:
		// x 508, origin 108, scale 0.8 gives (508 - 108) / 0.8 = 500 slide units.
		ViewRect transform = new ViewRect( handles );

		transform.offset( -offsetX, -offsetY );
		transform.scale( 1.0f / scaleX, 1.0f / scaleY );

		// transform relative to the un-transformed frame (parent and current)

		Frame drawItem = selectedFrame;
		ViewRect working = new ViewRect( transform );
		List<ShapeGroup> groupList;

		groupList = drawItem.getAncestorGroups();
		Collections.reverse( groupList );

		// Each group's rotation and flip are undone around the centre of that group's drawn
		// bounds, taking the groups in reversed getAncestorGroups order. The frame's own rotation
		// and flip are removed after that.
		for( ShapeGroup currentObject : groupList )
		{
			// undo rotation and flip of the enclosing groups
			FrameTransform t = currentObject.getShapeTransform();

			Point3F groupCenter = new ViewRect( t.getDrawnBounds() ).center;

			working.rotateAround( -t.getDrawnRotation(), groupCenter );
			working.flipAround( t.isFlippedHorizontally(), t.isFlippedVertically(), groupCenter );
		}

		// remove shape transform
		FrameTransform shapeXfrm = drawItem.getFrameTransform();

		working.rotate( -shapeXfrm.getDrawnRotation() );
		working.flip( shapeXfrm.isFlippedHorizontally(), shapeXfrm.isFlippedVertically() );

		transform.copyFrom( working );

		RectF newRect = transform.toRectF();
		TextEditor selection;
		ParagraphPosition cursor = null;
		ParagraphPosition selectionMin = null;
		ParagraphPosition selectionMax = null;

		// Cursor and selection positions are captured only on the final commit; live commits pass
		// nulls.
		if( animate )
		{
			selection = slideView.getSelection();

			if( selection != null )
			{
				cursor = selection.getCursor();

				if( selection.hasSelection() )
				{
					selectionMin = selection.getSelectionMin();
					selectionMax = selection.getSelectionMax();
				}
			}
		}

		Undoable action = UndoActionFactory.getInstance().createShapeMoveResizeAction( ((Slide) slide).getSlideIndex(), selectedFrame.getShapeId(), newRect, dragStartBounds, cursor, selectionMin, selectionMax );

		// During a drag every move executes its action straight away, while only the finger-up
		// action is handed to UndoRedoManager.
		if( animate )
		{
			UndoRedoManager.getInstance().addAction( action );
		}
		else
		{
			action.execute();
		}

		// Refreshes the cached slide-unit and bounding rectangles so that the next commit or
		// rotation starts from the applied state.
		frameRect.set( newRect );
		frameBounds.set( selectedFrame.getBoundingBox() );
	}

	/**
	 * @param animate
	 *            true when user actually finishes dragging (
	 *            {@link MotionEvent#ACTION_UP}).
	 */
	private void commitRotation( boolean animate )
	{
		ParagraphPosition cursor = null;
		ParagraphPosition selectionMin = null;
		ParagraphPosition selectionMax = null;
		TextEditor selection;

		if( animate )
		{
			selection = slideView.getSelection();

			if( selection != null )
			{
				cursor = selection.getCursor();

				if( selection.hasSelection() )
				{
					selectionMin = selection.getSelectionMin();
					selectionMax = selection.getSelectionMax();
				}
			}
		}

		// Passes the target angle, the angle at ACTION_DOWN, the current frameRect and the bounds
		// captured at ACTION_DOWN; frameRect is then re-read from the model.
		Undoable action = UndoActionFactory.getInstance().createShapeRotateAction( ((Slide) slide).getSlideIndex(), selectedFrame.getShapeId(), startRotation, initialRotation, frameRect, dragStartBounds, cursor, selectionMin, selectionMax );

		if( animate )
		{
			UndoRedoManager.getInstance().addAction( action );
		}
		else
		{
			action.execute();
		}

		frameRect.set( selectedFrame.getFrameTransform().getDrawnBounds() );
		frameBounds.set( selectedFrame.getBoundingBox() );
	}

	/**
	 * Returns the handles object itself, so changes made by a caller alter drawing and hit testing
	 * directly.
	 */
	@Deprecated
	public final ViewRect getTransform()
	{
		return handles;
	}

	/**
	 * NO_OP means the touch missed every handle; the remaining values name the handle that a
	 * gesture drags.
	 */
	private enum Operations
	{
		NO_OP, RESIZE_LEFT_TOP, RESIZE_RIGHT_BOTTOM, ROTATE, MOVE, DELETE, MOVE_FROM_MARKER, MOVE_TO_MARKER, MOVE_CURSOR;
	}

}
