package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.lormelio.android.R;

/**
 * Selection frame drawn around the selected palette item, filled with the selected color.
 */
public class QOPaletteSelector extends View   {
   private int padding;
   private int innerPadding;
   
   private Rect selectionRect;

   private Paint fillPaint;
   private Paint strokePaint;

   private Context context;

   private Paint borderPaint;
   private int strokeWidth;

   private Bitmap noFillBitmap;

   public QOPaletteSelector(Context context, AttributeSet attrs) {
      super(context, attrs);

      this.context = context;

      initialize();
      // Must follow initialize, because the border paint reads strokeWidth.
      initBorderPaint();
   }
   
   public QOPaletteSelector(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

      this.context = context;

      initialize();
      initBorderPaint();
   }
   
   private void initialize()   {
      // 5dp outer margin around the item and a 2.5dp gap between the frame edge and the fill. At
      // density 2.0 these give 10px and 5px; the int cast truncates any fraction.
      padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
      innerPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, this.getResources().getDisplayMetrics());
      strokeWidth = (int) android.support.v4.content.a.a(2.0f, context.getResources());

      // Placeholder until showAt computes the real fill rect.
      selectionRect = new Rect(0, 0, 30, 30);
      
      fillPaint = new Paint();
      // Starting transparent means getSelectedColor returns transparent before any showAt.
      fillPaint.setColor(Color.TRANSPARENT);
      fillPaint.setStyle(Paint.Style.FILL);

      strokePaint = new Paint();
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(strokeWidth);
      strokePaint.setColor(Color.RED);
      
      noFillBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_fill);
   }
   
   /**
    * Shows selector at specified position and specified color
    */
   public final void showAt(Rect rect, int color)  {
      setVisibility(View.VISIBLE);

      // Grows the item rect by padding on each side. E.g. item (30,60,80,110) with padding 10
      // becomes (20,50,90,120), which is 70x70.
      Rect shiftedRectangle = new Rect(rect.left-padding, rect.top-padding, rect.right+padding, rect.bottom+padding);

      // Needs FrameLayout params and a FrameLayout parent. The frame is positioned through the
      // parent's left/top padding, not its own coordinates.
      // A frame already in place is not laid out again: each layout places it anew (LayoutListener),
      // so laying it out every time would lay the palette out without end.
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
      if (params.width != shiftedRectangle.width() || params.height != shiftedRectangle.height()) {
         params.width = shiftedRectangle.width();
         params.height = shiftedRectangle.height();
         setLayoutParams(params);
      }

      ((FrameLayout)getParent()).setPadding(shiftedRectangle.left, shiftedRectangle.top, 0, 0);

      fillPaint.setColor(color);
      // Fill rect in the selector's own coordinates. E.g. 70x70 with innerPadding 5 gives
      // (5,5,65,65).
      selectionRect = new Rect(innerPadding, innerPadding, shiftedRectangle.width()-innerPadding, shiftedRectangle.height()-innerPadding);
   }
   
   public final void hide() {
      // Invisible, not gone: showing it again then needs no new layout.
      setVisibility(View.INVISIBLE);
   }
   
   public final int getSelectedColor() {
      return fillPaint.getColor();
   }
   
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
   
   @Override
   protected void onDraw(Canvas canvas)   {
      super.onDraw(canvas);
      
      //draw background
      if (fillPaint.getColor() == Color.TRANSPARENT)  {
    	 // A transparent selection shows the no_fill bitmap, scaled to the fill rect, instead of
    	 // an invisible fill.
    	 Bitmap scaledNoFillBitmap = Bitmap.createScaledBitmap(noFillBitmap, selectionRect.width(), selectionRect.height(), true);
    	 canvas.drawBitmap(scaledNoFillBitmap, selectionRect.left, selectionRect.top, null);
      }
      else  {
	      canvas.drawRect(selectionRect, fillPaint);
      }
      
      //draw border
      int width = (int)borderPaint.getStrokeWidth();
      // The border sits one stroke width outside the fill rect on every side.
      Rect borderRect = new Rect(selectionRect.left-width, selectionRect.top-width, selectionRect.right+width, selectionRect.bottom+width);
      canvas.drawRect(borderRect, borderPaint);
   }

   private void initBorderPaint() {
      borderPaint =  new Paint();

      borderPaint.setColor(context.getResources().getColor(R.color.tbx_palette_border));
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(strokeWidth);
   }
}
