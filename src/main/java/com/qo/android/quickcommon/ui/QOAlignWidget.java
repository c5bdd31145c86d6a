/*
 * Draws a three-by-three grid with alignment icons and lets the user drag a block of text, one
 * grid cell in size, onto a cell to choose a text alignment. The alignment field holds the chosen
 * cell code, or 0 while a drag is under way; onDraw rebuilds the text bitmap on every draw and
 * paints it at that cell or at the drag position. onTouchEvent starts a drag when a press lands on
 * the current block, clamps the block inside the view while moving, and dropWidget snaps it to the
 * cell under its centre through cellAt. createTextBitmap lays the text out in the cell's own
 * alignment, and during a drag in that of the cell being hovered, so the block previews the result
 * before it is dropped.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.ArrayList;

public class QOAlignWidget extends View {
    /**
     * True until the first onDraw finishes; until then createTextBitmap ignores any drag position.
     */
    private boolean firstDraw = true;
    // 0 while dragging; 1-9 are the grid cells column by column (1-3 left, 4-6 center,
    // 7-9 right, each top, middle, bottom); 10, 13 and 12 are justified top, middle and bottom
    private int alignment = 5;
    /**
     * Top-left of the text block while alignment is 0, in view pixels; set on press and on each
     * move inside drag mode.
     */
    private int dragLeft = 10;
    private int dragTop = 10;
    /**
     * Point where the finger grabbed the block, relative to the block's top-left; keeps the block
     * from jumping under the finger while dragging, and is reset to 0 on drop.
     */
    private float touchOffsetX = 0;
    private float touchOffsetY = 0;
    /**
     * View size cached by onDraw and used by the touch and layout code; both stay 0 until the
     * first draw, which makes dropWidget do nothing.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Base text size: on tablets it seeds the TextView and fitTextSize, on phones it is the Paint
     * size and the line height.
     */
    private float textSize;
    private BitmapDrawable leftIcon;
    private BitmapDrawable centerIcon;
    private BitmapDrawable rightIcon;
    private BitmapDrawable justifyIcon;
    private String text;
    /**
     * Block drawn last, rebuilt on each onDraw; it is one third of the view each way, so it
     * matches one grid cell and is also the hit area for a press.
     */
    private Bitmap bitmap;
    /**
     * Set by a move in drag mode and cleared on drop; decides whether ACTION_CANCEL still drops
     * and whether createTextBitmap previews the hovered cell.
     */
    private boolean moved;

    /**
     * This is called when a view is created by a LayoutInflater either from a
     * Activity's layout.xml or a ViewGroup's Layout.
     */
    public QOAlignWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads tablet or phone icon sets and text; on phones the text size depends on the exact
     * screen density, and any density not matched here falls back to 19.
     */
    public QOAlignWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (ScreenSizeUtils.isTablet(getResources())) {
            leftIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.ged_tbox_align_left_icon);
            centerIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.ged_tbox_align_center_icon);
            rightIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.ged_tbox_align_right_icon);
            justifyIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.ged_tbox_align_justify_icon);
        } else {
            leftIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.sm_tbox_align_left_icon);
            centerIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.sm_tbox_align_center_icon);
            rightIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.sm_tbox_align_right_icon);
            justifyIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.sm_tbox_align_justify_icon);
        }
        if (ScreenSizeUtils.isTablet(getResources())) {
            textSize = 16;
            text = getResources().getString(R.string.tbl_toolbox_drag_text_to_align);
        } else {
            if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                textSize = 15;
            } else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
                textSize = 22;
            } else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_TV) {
                textSize = 20;
            } else if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                textSize = 30;
            } else {
                textSize = 19;
            }
            text = getResources().getString(R.string.drag_to_align);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getHeight();
        viewWidth = getWidth();

        // draw dotted lines
        Paint dottedLine = new Paint();
        // Denser screens get longer dashes and, below, a fourth line per divider, so each divider
        // is three pixels thick at medium density and four otherwise.
        if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            dottedLine.setPathEffect(new android.graphics.DashPathEffect(new float[] {3, 3}, 0));
        } else {
            dottedLine.setPathEffect(new android.graphics.DashPathEffect(new float[] {4, 4}, 0));
        }
        dottedLine.setColor(Color.LTGRAY);
        if (getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
            canvas.drawLine(4, viewHeight / 3 - 2, viewWidth - 4, viewHeight / 3 - 2, dottedLine);
        }
        canvas.drawLine(4, viewHeight / 3 - 1, viewWidth - 4, viewHeight / 3 - 1, dottedLine);
        canvas.drawLine(4, viewHeight / 3, viewWidth - 4, viewHeight / 3, dottedLine);
        canvas.drawLine(4, viewHeight / 3 + 1, viewWidth - 4, viewHeight / 3 + 1, dottedLine);

        if (getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
            canvas.drawLine(4, viewHeight * 2 / 3 - 2, viewWidth - 4, viewHeight * 2 / 3 - 2, dottedLine);
        }
        canvas.drawLine(4, viewHeight * 2 / 3 - 1, viewWidth - 4, viewHeight * 2 / 3 - 1, dottedLine);
        canvas.drawLine(4, viewHeight * 2 / 3, viewWidth - 4, viewHeight * 2 / 3, dottedLine);
        canvas.drawLine(4, viewHeight * 2 / 3 + 1, viewWidth - 4, viewHeight * 2 / 3 + 1, dottedLine);

        if (getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
            canvas.drawLine(viewWidth / 3 - 2, 4, viewWidth / 3 - 2, viewHeight - 4, dottedLine);
        }
        canvas.drawLine(viewWidth / 3 - 1, 4, viewWidth / 3 - 1, viewHeight - 4, dottedLine);
        canvas.drawLine(viewWidth / 3, 4, viewWidth / 3, viewHeight - 4, dottedLine);
        canvas.drawLine(viewWidth / 3 + 1, 4, viewWidth / 3 + 1, viewHeight - 4, dottedLine);

        if (getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
            canvas.drawLine(viewWidth * 2 / 3 - 2, 4, viewWidth * 2 / 3 - 2, viewHeight - 4, dottedLine);
        }
        canvas.drawLine(viewWidth * 2 / 3 - 1, 4, viewWidth * 2 / 3 - 1, viewHeight - 4, dottedLine);
        canvas.drawLine(viewWidth * 2 / 3, 4, viewWidth * 2 / 3, viewHeight - 4, dottedLine);
        canvas.drawLine(viewWidth * 2 / 3 + 1, 4, viewWidth * 2 / 3 + 1, viewHeight - 4, dottedLine);

        // draw alignment icons
        // left column
        canvas.drawBitmap(leftIcon.getBitmap(), 0, 0, null);
        // Icons are placed against the view's edges and its vertical centre, not inside grid
        // cells: in a 300-high view a 40-high icon sits at y 0, 130 and 260.
        canvas.drawBitmap(leftIcon.getBitmap(), 0, viewHeight / 2 - leftIcon.getBitmap().getHeight() / 2, null);
        canvas.drawBitmap(leftIcon.getBitmap(), 0, viewHeight - leftIcon.getBitmap().getHeight(), null);
        // center column
        canvas.drawBitmap(centerIcon.getBitmap(), viewWidth / 2 - centerIcon.getBitmap().getWidth() / 2, 0, null);
        canvas.drawBitmap(centerIcon.getBitmap(), viewWidth / 2 - centerIcon.getBitmap().getWidth() / 2, viewHeight / 2 - centerIcon.getBitmap().getHeight()
                / 2, null);
        canvas.drawBitmap(centerIcon.getBitmap(), viewWidth / 2 - centerIcon.getBitmap().getWidth() / 2, viewHeight - centerIcon.getBitmap().getHeight(),
                null);
        // right column
        canvas.drawBitmap(rightIcon.getBitmap(), viewWidth - rightIcon.getBitmap().getWidth(), 0, null);
        canvas.drawBitmap(rightIcon.getBitmap(), viewWidth - rightIcon.getBitmap().getWidth(), viewHeight / 2 - rightIcon.getBitmap().getHeight() / 2, null);
        canvas.drawBitmap(rightIcon.getBitmap(), viewWidth - rightIcon.getBitmap().getWidth(), viewHeight - rightIcon.getBitmap().getHeight(), null);

        // create new bitmap with text
        bitmap = createTextBitmap();

        // draw dragged bitmap
        switch (alignment) {
        // The block's corner sits on the third boundaries, so with a 300-wide view x is 0, 100 or
        // 200; justified codes 10, 13 and 12 share the middle column with 4, 5 and 6, and any
        // other value draws no block.
        case 0:
            // draw dragged position
            canvas.drawBitmap(bitmap, dragLeft, dragTop, null);
            break;
        case 1:
            canvas.drawBitmap(bitmap, 0, 0, null);
            break;
        case 4:
        case 10:
            canvas.drawBitmap(bitmap, viewWidth / 3, 0, null);
            break;
        case 7:
            canvas.drawBitmap(bitmap, viewWidth * 2 / 3, 0, null);
            break;
        case 2:
            canvas.drawBitmap(bitmap, 0, viewHeight / 3, null);
            break;
        case 5:
        case 13:
            canvas.drawBitmap(bitmap, viewWidth / 3, viewHeight / 3, null);
            break;
        case 8:
            canvas.drawBitmap(bitmap, viewWidth * 2 / 3, viewHeight / 3, null);
            break;
        case 3:
            canvas.drawBitmap(bitmap, 0, viewHeight * 2 / 3, null);
            break;
        case 6:
        case 12:
            canvas.drawBitmap(bitmap, viewWidth / 3, viewHeight * 2 / 3, null);
            break;
        case 9:
            canvas.drawBitmap(bitmap, viewWidth * 2 / 3, viewHeight * 2 / 3, null);
            break;
        default:
            break;
        }

        // Cleared only after a full draw, so the first bitmap always follows the stored alignment.
        firstDraw = false;
    }

    /**
     * Always returns true, so the view receives the whole gesture even when disabled; a disabled
     * view ignores the event and does not repaint.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Finds the block's top-left at the current cell, as onDraw places it; with
                // alignment 0 or an unknown code it stays at 0,0.
                float left = 0;
                float top = 0;
                switch (alignment) {
                case 1:
                    left = 0;
                    top = 0;
                    break;
                case 4:
                case 10:
                    left = viewWidth / 3;
                    top = 0;
                    break;
                case 7:
                    left = viewWidth * 2 / 3;
                    top = 0;
                    break;
                case 2:
                    left = 0;
                    top = viewHeight / 3;
                    break;
                case 5:
                case 13:
                    left = viewWidth / 3;
                    top = viewHeight / 3;
                    break;
                case 8:
                    left = viewWidth * 2 / 3;
                    top = viewHeight / 3;
                    break;
                case 3:
                    left = 0;
                    top = viewHeight * 2 / 3;
                    break;
                case 6:
                case 12:
                    left = viewWidth / 3;
                    top = viewHeight * 2 / 3;
                    break;
                case 9:
                    left = viewWidth * 2 / 3;
                    top = viewHeight * 2 / 3;
                    break;
                default:
                    break;
                }
                // The press must fall strictly inside the block; there is no block before the
                // first draw, since bitmap is only built in onDraw.
                boolean contains = bitmap != null && left < x && x < left + bitmap.getWidth() && top < y && y < top + bitmap.getHeight();
                if (contains) {
                    // Entering drag mode also needs the press inside the cell itself, and records
                    // the grab point relative to the cell's corner. Example: 300 by 300 view,
                    // alignment 5, press at (130,150) lies inside the block at (100,100), so the
                    // offset becomes (30,50).
                    switch (alignment) {
                    case 1:
                        if (x < viewWidth / 3 && y < viewHeight / 3) {
                            alignment = 0;
                            touchOffsetX = x;
                            touchOffsetY = y;
                        }
                        break;

                    case 4:
                    case 10:
                        if (x >= viewWidth / 3 && x < viewWidth * 2 / 3 && y < viewHeight / 3) {
                            alignment = 0;
                            touchOffsetX = x - viewWidth / 3;
                            touchOffsetY = y;
                        }
                        break;

                    case 7:
                        if (x >= viewWidth * 2 / 3 && y < viewHeight / 3) {
                            alignment = 0;
                            touchOffsetX = x - viewWidth * 2 / 3;
                            touchOffsetY = y;
                        }
                        break;

                    case 2:
                        if (x < viewWidth / 3 && y >= viewHeight / 3 && y < viewHeight * 2 / 3) {
                            alignment = 0;
                            touchOffsetX = x;
                            touchOffsetY = y - viewHeight / 3;
                        }
                        break;

                    case 5:
                    case 13:
                        if (x >= viewWidth / 3 && x < viewWidth * 2 / 3 && y >= viewHeight / 3 && y < viewHeight * 2 / 3) {
                            alignment = 0;
                            touchOffsetX = x - viewWidth / 3;
                            touchOffsetY = y - viewHeight / 3;
                        }
                        break;

                    case 8:
                        if (x >= viewWidth * 2 / 3 && y >= viewHeight / 3 && y < viewHeight * 2 / 3) {
                            alignment = 0;
                            touchOffsetX = x - viewWidth * 2 / 3;
                            touchOffsetY = y - viewHeight / 3;
                        }
                        break;

                    case 3:
                        if (x < viewWidth / 3 && y >= viewHeight * 2 / 3) {
                            alignment = 0;
                            touchOffsetX = x;
                            touchOffsetY = y - viewHeight * 2 / 3;
                        }
                        break;

                    case 6:
                    case 12:
                        if (x >= viewWidth / 3 && x < viewWidth * 2 / 3 && y >= viewHeight * 2 / 3) {
                            alignment = 0;
                            touchOffsetX = x - viewWidth / 3;
                            touchOffsetY = y - viewHeight * 2 / 3;
                        }
                        break;

                    case 9:
                        if (x >= viewWidth * 2 / 3 && y >= viewHeight * 2 / 3) {
                            alignment = 0;
                            touchOffsetX = x - viewWidth * 2 / 3;
                            touchOffsetY = y - viewHeight * 2 / 3;
                        }
                        break;

                    default:
                        break;
                    }
                    // Finger minus grab offset gives the block's corner, so a fresh grab leaves it
                    // exactly on its cell, (100,100) in the example above.
                    dragLeft = (int) (x - touchOffsetX);
                    dragTop = (int) (y - touchOffsetY);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Clamps the finger so the block stays in the view: with a 300-wide view, a
                // 100-wide block and touchOffsetX 30, x is held between 30 and 230, keeping
                // dragLeft between 0 and 200.
                if (bitmap != null) {
                    float xLimitLeft = touchOffsetX;
                    float xLimitRight = getWidth() - (bitmap.getWidth() - touchOffsetX);
                    float yLimitTop = touchOffsetY;
                    float finalX = x < xLimitLeft ? xLimitLeft : x;
                    float finalY = y < yLimitTop ? yLimitTop : y;
                    finalX = finalX > xLimitRight ? xLimitRight : finalX;
                    // yLimitTop is reused here as the lowest allowed finger position.
                    yLimitTop = getHeight() - (bitmap.getHeight() - touchOffsetY);
                    finalY = finalY > yLimitTop ? yLimitTop : finalY;

                    // Moves outside drag mode change nothing, so a press that missed the block
                    // cannot drag it.
                    if (alignment == 0) {
                        dragLeft = (int) (finalX - touchOffsetX);
                        dragTop = (int) (finalY - touchOffsetY);
                        moved = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                dropWidget();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the block only if it has been moved since the press.
                if (moved) {
                    dropWidget();
                }
                break;

            default:
                break;
            }
            // repaint canvas
            postInvalidate();
        }
        return true;
    }

    /**
     * Snaps a dragged block to the cell under its centre and leaves drag mode; does nothing before
     * the first draw, while the cached size is 0, or when no drag is active. The result is always
     * a code from 1 to 9, never a justified one.
     */
    private void dropWidget() {
        if (viewHeight != 0 && viewWidth != 0) {
            if (alignment == 0) {
                int column = cellAt(dragLeft + bitmap.getWidth() / 2, dragTop + bitmap.getHeight() / 2);
                alignment = column;

                touchOffsetX = 0;
                touchOffsetY = 0;
                moved = false;
            }
        }
    }

    /**
     * Maps a point to a cell code, numbering down each column: the column gives 1, 4 or 7 and the
     * row adds 0, 1 or 2; points outside the view fall into the nearest edge cell. Example: 300 by
     * 270 view, point (150,200): 150 is below 200, so column 1, and 200 is at least 180, so row 2,
     * giving 6.
     */
    private int cellAt(float x, float y) {
        int col;
        int row;
        if (x < viewWidth / 3)
            col = 0;
        else if (x < viewWidth * 2 / 3)
            col = 1;
        else
            col = 2;
        if (y < viewHeight / 3)
            row = 0;
        else if (y < viewHeight * 2 / 3)
            row = 1;
        else
            row = 2;
        int column = 0;
        switch (col) {
        case 0:
            switch (row) {
            case 0:
                column = 1;
                break;
            case 1:
                column = 2;
                break;
            case 2:
                column = 3;
                break;
            }
            break;
        case 1:
            switch (row) {
            case 0:
                column = 4;
                break;
            case 1:
                column = 5;
                break;
            case 2:
                column = 6;
                break;
            }
            break;
        case 2:
            switch (row) {
            case 0:
                column = 7;
                break;
            case 1:
                column = 8;
                break;
            case 2:
                column = 9;
                break;
            }
            break;
        }
        return column;
    }

    /**
     * Renders the text into a new transparent bitmap one third of the view each way, laid out for
     * a cell. Tablets render through an off-screen TextView; phones draw line by line with a
     * Paint.
     */
    private Bitmap createTextBitmap() {
        // text bitmap size
        int textWidth = viewWidth / 3;
        int textHeight = viewHeight / 3;

        // create bitmap
        Bitmap bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);

        int pos = alignment;
        // After the first draw and once the block has moved, layout follows the cell under the old
        // block's centre, so the text previews where it would land; the old bitmap has the same
        // size as the new one.
        if (!firstDraw && this.bitmap != null && moved) {
            pos = cellAt(dragLeft + this.bitmap.getWidth() / 2, dragTop + this.bitmap.getHeight() / 2);
        }

        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas tempCanvas = new Canvas(bitmap);

        // The TextView is never attached to a window; it is measured, laid out and drawn straight
        // into the bitmap's canvas. Justified codes use left gravity in the matching row.
        if (ScreenSizeUtils.isTablet(getResources())) {
            TextView textView = new TextView(getContext());
            textView.setHeight(textHeight);
            textView.setWidth(textWidth);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextSize(textSize);
            textView.setTextColor(Color.GRAY);
            switch (pos) {
            case 1:
                textView.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case 4:
                textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case 7:
                textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                break;
            case 2:
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 5:
                textView.setGravity(Gravity.CENTER);
                break;
            case 8:
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case 3:
                textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                break;
            case 6:
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            case 9:
                textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                break;
            case 10:
                textView.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case 13:
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            case 12:
                textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                break;
            default:
                break;
            }

            textView.setText(text);
            // Shrinks the text until its wrapped height fits the cell, before the view is measured
            // at the cell size.
            textView.setTextSize(fitTextSize(textView, textWidth, textHeight));
            textView.measure(textWidth, textHeight);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            tempCanvas.translate(0, 0);
            textView.draw(tempCanvas);
        } else {
            // compute text x,y
            // Plain paint for words
            Paint textPaint = new Paint();
            // Phone text is black, or gray when the widget is disabled; the tablet path is gray in
            // both states.
            textPaint.setColor(Color.BLACK);
            if (!isEnabled()) {
                textPaint.setColor(Color.GRAY);
            }
            textPaint.setTypeface(Typeface.SANS_SERIF);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            ArrayList<String> lines = new ArrayList<String>();
            // Splits text on '\n': for "Drag\nto align" the newline at 4 gives "Drag", then the
            // search from 5 finds none and "to align" ends the loop. A newline as the last
            // character ends the loop with that newline kept in the last line.
            int currentIndex = 0;
            int oldIndex = 0;
            do {
                oldIndex = currentIndex;
                currentIndex = text.indexOf('\n', currentIndex);
                lines.add(text.substring(oldIndex, currentIndex == -1 || currentIndex == text.length() - 1 ? text.length() : currentIndex));
                if (currentIndex == -1 || currentIndex == text.length() - 1) {
                    break;
                } else {
                    ++currentIndex;
                }
            } while (currentIndex != -1);

            // Plain paint
            Paint backPaint = new Paint();
            backPaint.setColor(Color.RED);
            float lineSpacing = 0;
            // Each line advances by textSize with no extra spacing, so two lines at size 19 take
            // 38 pixels.
            float lineHeight = textSize;
            float text_height = textSize * lines.size() + lineSpacing * (lines.size() - 1);
            float lineY = 5;
            // Row placement applies only when the text is shorter than the cell; otherwise it
            // starts at y 5 and the bitmap clips what runs past its bottom. Top rows start at 5,
            // middle rows centre the block, bottom rows end flush with the bottom edge.
            if (text_height < bitmap.getHeight()) {
                switch (pos) {
                case 1:
                    lineY = 5;
                case 4:
                case 7:
                case 10:
                    lineY = 5;
                    break;
                case 2:
                case 5:
                case 8:
                case 13:
                    lineY = (bitmap.getHeight() - text_height) / 2;
                    break;
                case 3:
                case 6:
                case 9:
                case 12:
                    lineY = bitmap.getHeight() - text_height;
                    break;
                default:
                    lineY = 5;
                    break;
                }
            }
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // Column placement: left cells are inset by 5, right cells end 5 from the edge,
                // centre cells are centred, justified codes start at 0; any other code keeps the
                // centred value.
                float lineX = (bitmap.getWidth() - textPaint.measureText(line)) / 2;
                switch (pos) {
                case 1:
                case 2:
                case 3:
                    lineX = 5;
                    break;
                case 4:
                case 5:
                case 6:
                    lineX = (bitmap.getWidth() - textPaint.measureText(line)) / 2;
                    break;
                case 7:
                case 8:
                case 9:
                    lineX = bitmap.getWidth() - textPaint.measureText(line) - 5;
                    break;
                case 10:
                case 13:
                case 12:
                    lineX = 0;
                    break;
                }
                // lineY is the top of the line; adding textSize and subtracting the descent gives
                // the baseline, so descenders end at the line's bottom.
                tempCanvas.drawText(line, lineX, lineY + textSize - textPaint.descent(), textPaint);

                lineY += lineHeight + lineSpacing;
            }
        }
        return bitmap;
    }

    /**
     * Lowers the size one unit at a time, starting from textSize, until a StaticLayout of the text
     * wrapped to width is no taller than height; each size is set on the TextView so its paint
     * measures again. Returns textSize unchanged when the text already fits.
     */
    private float fitTextSize(TextView textView, int width, int height) {
        StaticLayout mTextLayout;
        float newTextSize = textSize;
        TextPaint textPaint = textView.getPaint();
        mTextLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, true);
        while (mTextLayout.getHeight() > height) {
            newTextSize -= 1F;
            textView.setTextSize(newTextSize);
            mTextLayout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, true);
        }
        return newTextSize;
    }
}
