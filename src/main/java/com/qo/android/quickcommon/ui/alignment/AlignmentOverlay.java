package com.qo.android.quickcommon.ui.alignment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormelio.android.R;

/**
 * The view that actually draws the hint textview over the alignment cell that it is currently pointing at.
 */
public class AlignmentOverlay extends View
{
    private static final int[][] gridCells = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {10, 13, 12}};
    
    /** The localized text for the drag to align string */
    private String dragHint;
    /** The text view which will actually be used as a hint while aligning */
    private TextView hintView;
    /** The text size of the drag hint */
    private float textSize = 12;
    /** The paint that will be used to draw the lines of the alignment grid */
    private Paint dashPaint;
    /** The view to which this alignment overlay has been anchored */
    private View anchorView;
    /** Current horizontal grid cell */
    private int gridColumn;
    /** Current vertical grid cell */
    private int gridRow;
    /** The last measure specs of this view. These will be used to re-measure the view in onDraw */
    private int heightSpec;
    private int widthSpec;
    /** Support variables for the drag operation */
    private int touchX = 0;
    private int touchY = 0;
    private boolean dragging;
    private int anchorX;
    private int viewWidth;
    
    
    /**
     * Default view constructor.
     * 
     * @param context
     *            the view context
     * @param attrs
     *            the xml attributes for this view
     */
    public AlignmentOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initOverlay();
    }
    
    
    /**
     * Default view constructor.
     * 
     * @param context
     *            the view context
     * @param attrs
     *            the xml attributes for this view
     * @param defStyle
     *            the custom style of this view
     */
    public AlignmentOverlay(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initOverlay();
    }
    
    
    /**
     * Initializes the overlay with the default values.
     */
    private void initOverlay()
    {
        dragHint = getContext().getString(R.string.drag_to_align);
        
        // init the hint text view
        updateHintLayout();
        // init the paint for the grid dashed lines
        dashPaint = new Paint();
        dashPaint.setColor(Color.GRAY);
        dashPaint.setStrokeWidth(2f);
        // Dashes 2 px on and 2 px off, with the pattern shifted by a phase of 1.
        dashPaint.setPathEffect(new android.graphics.DashPathEffect(new float[] {2, 2, 2, 2}, 1));
        
        anchorX = 0;
        // getWidth is 0 before layout, so onTouchEvent reads the width again while it is still 0.
        viewWidth = this.getWidth();
    }
    
    
    /**
     * Recreates the hint text view. This is a very lightweight operation, usually called when the alignment is changed or the hint is updated.
     */
    private void updateHintLayout()
    {
        // A new TextView is built on each call, so its span alignment and text size always match
        // the current column and textSize.
        hintView = new TextView(this.getContext());
        hintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // init the hint text view
        hintView.setTextSize(textSize);
        hintView.setTextColor(Color.BLACK);
        hintView.setVisibility(View.VISIBLE);
        
        Layout.Alignment align;
        // Column 0 aligns to start, 1 to centre and 2 to end; any other column falls back to
        // start.
        switch (gridColumn)
        {
            case 0:
                align = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1:
                align = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                align = Layout.Alignment.ALIGN_NORMAL;
        }
        
        SpannableStringBuilder hint = new SpannableStringBuilder(dragHint);
        // The span covers the whole hint, so the paragraph alignment applies to all of it.
        hint.setSpan(new AlignmentSpan.Standard(align), 0, dragHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hintView.setText(hint);
    }
    
    
    /**
     * Used to attach this overlay to some view.
     * 
     * @param view
     *            the view that this overlay is driving
     * @param size
     *            the text size for the drag hints; currently ignored, a fixed size of 12 is used
     */
    final void attachTo(View view, float size)
    {
        anchorView = view;
        textSize = 12f;
        // re-init the hint text view
        updateHintLayout();
    }
    
    
    /**
     * Overridden touch event handler to keep track of the dragging events. We will care only about ACTION_DOWN and ACTION_MOVE, all others
     * just end the dragging.
     * 
     * @param event
     *            the motion event that happened
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled overlay still consumes touches, so they do not pass to views beneath it.
        if (!isEnabled())
        {
            return true;
        }
        // Width is taken lazily because it is 0 when initOverlay runs before layout.
        if (viewWidth == 0)
        {
            viewWidth = this.getWidth();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A touch-down at or beyond the left or right edge selects no cell.
            if ((event.getX() > 0) && (event.getX() < viewWidth))
            {
                setGridCell((int)event.getX(), (int)event.getY());
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Clamps to [0, viewWidth - 1] and [0, height - 1] so setGridCell yields 0..2. For
            // example, width 300 and x 310 gives 299, which is column 2.
            touchX = (int)((event.getX() > 0) ? ((event.getX() < viewWidth) ? event.getX() : viewWidth - 1) : 0);
            touchY = (int)((event.getY() > 0) ? ((event.getY() < getHeight()) ? event.getY() : getHeight() - 1) : 0);
            // While dragging, onDraw centres the hint on the finger instead of placing it in the
            // cell.
            dragging = true;
            setGridCell(touchX, touchY);
        }
        else
        {
            // the action was neither down nor move, so treat it as cancel
            dragging = false;
        }
        invalidate();
        return true;
    }
    
    
    /**
     * Sets the grid cell where to draw the hint text depending on the given X and Y.
     * 
     * @param x
     *            the x coordinate
     * @param y
     *            the y coordinate
     */
    private void setGridCell(int x, int y)
    {
        // Integer division maps x into thirds. Width 300 and x 150 give 450 / 300 = 1, the centre
        // column.
        int col = x * 3 / viewWidth;
        int row = y * 3 / getHeight();
        // The hint is only rebuilt when the cell changes, since updateHintLayout creates a new
        // TextView each time.
        if ((col != gridColumn) || (row != gridRow))
        {
            gridColumn = col;
            gridRow = row;
            updateHintLayout();
            postInvalidate();
        }
    }
    
    
    /**
     * Implementation of the onMeasure method - we are preserving the width of the overlay, take the height of the anchor view and save the
     * size specs.
     * 
     * @param widthMeasureSpec
     *            the width measure spec
     * @param heightMeasureSpec
     *            the height measure spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are kept so onDraw can re-measure while the anchor has no size yet.
        heightSpec = heightMeasureSpec;
        widthSpec = widthMeasureSpec;
        // Height follows the anchor, so attachTo must run before the first measure or anchorView
        // is null here.
        setMeasuredDimension(getMeasuredWidth(), anchorView.getMeasuredHeight());
    }
    
    
    /**
     * Draws the overlay.
     * 
     * @param canvas
     *            the canvas to perform the drawing to
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        int w = anchorView.getMeasuredWidth();
        int h = anchorView.getMeasuredHeight();
        // Before the anchor is measured its size is 0, so the overlay re-measures itself with the
        // saved specs.
        if ((w == 0) || (h == 0))
        {
            measure(widthSpec, heightSpec);
            w = this.getWidth();
            h = this.getHeight();
        }
        
        // Each cell is a third of the area. For example, width 300 puts the vertical lines at 100
        // and 200.
        int colStep = w / 3;
        int rowStep = h / 3;
        
        // draw the grid lines
        canvas.drawLine(colStep, 1, colStep, h - 1, dashPaint);
        canvas.drawLine(colStep << 1, 1, colStep << 1, h - 1, dashPaint);
        canvas.drawLine(1, rowStep, w - 1, rowStep, dashPaint);
        canvas.drawLine(1, rowStep << 1, w - 1, rowStep << 1, dashPaint);
        
        // draw the hint at the correct position
        int saved = canvas.save();
        // hintView is never added to a view hierarchy, so it must be measured and laid out by hand
        // before it can draw.
        hintView.measure(200, 200);
        hintView.layout(0, 0, hintView.getMeasuredWidth(), hintView.getMeasuredHeight());
        // Keeps the hint 5 px off the outer edges in edge cells.
        final int pad = 5;
        int x, y;
        if (dragging)
        {
            // Centres the hint on the clamped touch point.
            x = touchX - hintView.getWidth() / 2;
            y = touchY - hintView.getHeight() / 2;
        }
        else
        {
            // Column 0 sits at the left pad and column 2 at the right. Column 1 is centred in the
            // middle third: colStep 100 and a hint 60 wide give x = 120.
            switch (gridColumn)
            {
                case 0:
                    x = pad;
                    break;
                case 1:
                case 3:
                    x = colStep + (colStep - hintView.getWidth()) / 2;
                    break;
                default:
                    x = 3 * colStep - hintView.getWidth() - pad;
                    break;
            }
            
            // Rows mirror columns: 0 at the top pad, 1 centred, and any other row at the bottom
            // pad.
            switch (gridRow)
            {
                case 1:
                    y = rowStep + (rowStep - hintView.getHeight()) / 2;
                    break;
                case 0:
                    y = pad;
                    break;
                default:
                    y = 3 * rowStep - hintView.getHeight() - pad;
                    break;
            }
        }
        
        canvas.translate(x, y);
        hintView.draw(canvas);
        
        // Restores the canvas to its state before translate.
        canvas.restoreToCount(saved);
    }
    
}
