/*
 * Draws two dashed vertical guide lines that split the view into thirds, plus a hint text drawn
 * inside the third that matches the current alignment code (2 left, 5 center, 8 right). A touch or
 * a drag picks the third under the finger, stores its code and rebuilds the hint TextView with a
 * matching AlignmentSpan. While dragging, the text follows the finger; on release it snaps back to
 * the centre of its third. The anchor view given through setAnchorAndTextSize sets the overlay's
 * measured height and the text's vertical centring, so it must be set before the overlay is
 * measured.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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
 * View that provides a visual alignment control. A hint text is displayed between dashed
 * guide lines and can be dragged to control the text alignment.
 */
public class QWAlignmentOverlay extends View {

    private Paint linePaint;
    // x where text is drawn
    private int textX;
    private TextView textView;
    private View anchorView;
    private boolean dragging = false;
    // the text alignment: 2 = left, 5 = center, 8 = right
    private int alignment = 2;
    // the base text size
    private float textSize = 12;
    private String hintText;
    private int widthSpec;
    private int heightSpec;


    public QWAlignmentOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textX = 0;
        initialize();
    }

    public QWAlignmentOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        textX = 0;
        initialize();
    }

    private void initialize() {
        hintText = getContext().getString(R.string.drag_to_align);
        updateText();

        linePaint = new Paint();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
        // Two-pixel dashes with two-pixel gaps, started at phase 1.
        DashPathEffect dpe = new DashPathEffect(new float[] { 2, 2, 2, 2}, 1);
        linePaint.setPathEffect(dpe);
    }

    /**
     * Builds a fresh, unattached TextView each time, because the size and alignment are read only
     * here. Codes 2, 5 and 8 map to NORMAL, CENTER and OPPOSITE; any other value keeps the
     * OPPOSITE default.
     */
    private void updateText() {
        textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView.setTextSize(textSize);
        textView.setTextColor(Color.BLACK);
        textView.setVisibility(VISIBLE);

        Layout.Alignment la = Layout.Alignment.ALIGN_OPPOSITE;
        switch(alignment){
            case 2:
                la = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 5:
                la = Layout.Alignment.ALIGN_CENTER;
                break;
            case 8:
                la = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(hintText);
        ssb.setSpan(new AlignmentSpan.Standard(la),
                0, hintText.length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * Rebuilds the text because textSize is applied only when the TextView is created.
     */
    final void setAnchorAndTextSize(View anchor, float textSize){
        anchorView = anchor;
        this.textSize = textSize;
        updateText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            updateAlignment((int) event.getX());
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            textX = (int) event.getX();
            dragging = true;
            updateAlignment(textX);
        }else{
            textX = 0;
            dragging = false;
        }
        invalidate();
        return true;
    }

    /**
     * With a width of 300, oneThird is 100: x=100 gives 2, x=150 gives 5 and x=201 gives 8. The
     * upper bound of each third is inclusive. The text is rebuilt and redrawn only when the code
     * changes.
     */
    private void updateAlignment(int point) {
        int oneThird = getWidth() / 3;
        int newAlignment;
        if(point <= oneThird){
            newAlignment = 2;
        }else if(point <= oneThird << 1){
            newAlignment = 5;
        }else{
            newAlignment = 8;
        }
        if(alignment != newAlignment){
            alignment = newAlignment;
            updateText();
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        heightSpec = heightMeasureSpec;
        widthSpec = widthMeasureSpec;
        // The height comes from the anchor, so anchorView must be non-null here. The stored specs
        // are reused in onDraw to measure again when the view still has no size.
        setMeasuredDimension(getMeasuredWidth(), anchorView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // using oneThird to synchronize the line that will be drawn with the touch position coming from onTouch method
        int oneThird = getWidth() / 3;
        int height =  getHeight();
        // A zero width or height means the view has no size yet, so it is measured again with the
        // last specs before the guide lines are placed.
        if(oneThird == 0 || height == 0){
            this.measure(widthSpec, heightSpec);
            oneThird = getWidth() / 3;
            height =  getHeight();
        }
        canvas.drawLine(oneThird, 5, oneThird, height, linePaint);
        canvas.drawLine(oneThird << 1, 5, oneThird << 1, height, linePaint);
        if(alignment != 0){
            int save = canvas.save();
            // The TextView is never attached to a parent, so it has to be measured and laid out by
            // hand before it can be drawn.
            textView.measure(200, 200);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            // The text is centred in its third. With a width of 300, a 60-pixel-wide text and code
            // 5, textX = (100-60)/2 + 100 = 120.
            if(!dragging){
                if(alignment == 2 || alignment == 0){
                    textX = (oneThird - textView.getWidth()) / 2;
                }else if(alignment == 5){
                    textX = ((oneThird - textView.getWidth()) / 2) + oneThird;
                }else if(alignment == 8){
                    textX = ((oneThird - textView.getWidth()) / 2) + (oneThird << 1);
                }
            }
            // Centres the text vertically within the anchor's height.
            int y = (anchorView.getHeight() - textView.getHeight()) / 2;
            if(alignment != 13){
                canvas.translate(textX, y);
                textView.draw(canvas);
            }
            canvas.restoreToCount(save);
        }
    }
}
