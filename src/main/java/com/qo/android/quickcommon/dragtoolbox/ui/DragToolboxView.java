/*
 * Extends SlidingDrawer to measure the handle and content around a configurable top offset, to
 * keep several content views in one frame with one shown at a time, and to pass drawer events on
 * to listener lists. The constructor reads orientation and topOffset and wires a
 * DrawerStateListener, which walks the opened, closed and scroll lists; setVisibility notifies the
 * shown and hidden lists itself. addContent and showContent need onFinishInflate to have found the
 * content frame first.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;

import com.lormelio.android.R;

import java.util.ArrayList;

public class DragToolboxView extends SlidingDrawer
{
    /**
     * Package-private so DrawerStateListener can iterate them. Each list keeps insertion order and
     * duplicates, and callbacks run in that order.
     */
    final ArrayList<ToolboxOpenedListener> openedListeners = new ArrayList<ToolboxOpenedListener>();
    final ArrayList<ToolboxClosedListener> closedListeners = new ArrayList<ToolboxClosedListener>();

    private final ArrayList<ToolboxShownListener> shownListeners = new ArrayList<ToolboxShownListener>();
    private final ArrayList<ToolboxHiddenListener> hiddenListeners = new ArrayList<ToolboxHiddenListener>();

    final ArrayList<ToolboxScrollListener> scrollListeners = new ArrayList<ToolboxScrollListener>();

    /**
     * Pixels reserved beside the handle when measuring; 0 when the attribute is absent.
     */
    private final int topOffset;
    private final boolean vertical;
    
    private FrameLayout contentFrame;

    /**
     * 
     * @param context Context.
     * @param attrs AttributeSet passed by the framework.
     */
    public DragToolboxView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.drag_toolbox_header, this);
        
        // Orientation and top offset are read from the layout attributes.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.orientation, android.R.attr.topOffset});
        // Indexes 0 and 1 follow the order of the attribute array. Orientation defaults to 1,
        // which counts as vertical, so a drawer without the attribute is vertical.
        final int orientation = a.getInt(0, 1);
        topOffset = a.getDimensionPixelOffset(1, 0);
        a.recycle();
        vertical = (orientation == 1);

        // One listener object handles the open, close and scroll callbacks.
        final DrawerStateListener stateListener = new DrawerStateListener(this);
        setOnDrawerOpenListener(stateListener);
        setOnDrawerCloseListener(stateListener);
        setOnDrawerScrollListener(stateListener);
        
        setFocusable(true);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Requires a FrameLayout with id main_content among the children.
        contentFrame = (FrameLayout) findViewById(R.id.main_content);
        // Consuming every touch on the frame keeps touches on the content from reaching the
        // enclosing toolbox's own touch listener, so they never trigger dismissal.
        contentFrame.setOnTouchListener(new ConsumeTouchListener(this));
    }

    public final void addContent(final View view)
    {
        // A view already in the frame is not added again, so repeating addContent leaves the frame
        // unchanged.
        final boolean contains = contentFrame.indexOfChild(view) >= 0;
        
        if (!contains)
        {
            contentFrame.addView(view);
        }
    }

    public final void showContent(final View view)
    {
        for (int n = 0; n < contentFrame.getChildCount(); n++)
        {
            final View child = contentFrame.getChildAt(n);
            // Any child not equal to view becomes GONE, so passing a view that is not in the frame
            // hides every child.
            final boolean visible = view.equals(child);
            if (visible)
            {
                child.setVisibility(VISIBLE);
            }
            else
            {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        int widthSpecSize;
        int heightSpecSize;

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both specs need a size, because the content is given whatever space the handle and
        // offset leave.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED)
        {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();
        final View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int width;
        int height;
        
        if (vertical)
        {
            final int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);
            // Example: 1000 available, handle 60 and offset 40 leave 900 for the content, and the
            // drawer reports 40 + 60 + the content's measured height.
            final int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handle.getMeasuredHeight() - topOffset, heightSpecMode);
            content.measure(contentWidthSpec, contentHeightSpec);
            height = (topOffset + handle.getMeasuredHeight()) + content.getMeasuredHeight();
            final int contentWidth = content.getMeasuredWidth();
            // Width is the larger of the handle and content widths.
            width = (handle.getMeasuredWidth() > contentWidth) ? handle.getMeasuredWidth() : contentWidth;
        }
        else
        {
            // Horizontal case: the offset and handle width come out of the content's width, and
            // the reported height is the larger of the content and handle heights.
            final int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth() - topOffset, widthSpecMode);
            final int contentHeightSpec = heightMeasureSpec;
            getContent().measure(contentWidthSpec, contentHeightSpec);
            width = (topOffset + handle.getMeasuredWidth()) + getContent().getMeasuredWidth();
            height = getContent().getMeasuredHeight();
            if (handle.getMeasuredHeight() > height)
            {
                height = handle.getMeasuredHeight();
            }
        }

        setMeasuredDimension(width, height);
    }
    
    /**
     * Returns true when the touch point is below the top edge of the expanded drag toolbox.
     * 
     * @param event TouchEvent.
     */
    public final boolean isTouchBelowContent(final MotionEvent event)
    {
        final int h = getExpandedHeight();
        final ViewGroup parent = (ViewGroup) getParent();
        // Example: parent height 800 and expanded height 340 give top 460, so a touch at y 500
        // counts as below. Assumes the event's y uses the parent's origin.
        final int top = parent.getHeight() - h;
        return event.getY() > top;
    }

    /**
     * @return Height of the content plus the height of the handle.
     */
    public final int getExpandedHeight()
    {
        // Uses laid-out heights, so the result is 0 before the first layout pass.
        return getContent().getHeight() + getHandle().getHeight();
    }

    public final void addOpenedListener(final ToolboxOpenedListener l)
    {
        openedListeners.add(l);
    }

    public final void addClosedListener(final ToolboxClosedListener l)
    {
        closedListeners.add(l);
    }

    public final void addShownListener(final ToolboxShownListener l)
    {
        shownListeners.add(l);
    }

    public final void addHiddenListener(final ToolboxHiddenListener l)
    {
        hiddenListeners.add(l);
    }

    public final void addScrollListener(final ToolboxScrollListener l)
    {
        scrollListeners.add(l);
    }

    @Override
    public void setVisibility(int v)
    {
        // The super call runs first, so listeners see the new state. Listeners fire on every call,
        // even when visibility is unchanged; INVISIBLE notifies neither list.
        super.setVisibility(v);

        if (v == VISIBLE)
        {
            for (final ToolboxShownListener l : shownListeners)
            {
                l.onShown();
            }
        }
        else if (v == GONE)
        {
            for (final ToolboxHiddenListener l : hiddenListeners)
            {
                l.onHidden();
            }
        }
    }
}
