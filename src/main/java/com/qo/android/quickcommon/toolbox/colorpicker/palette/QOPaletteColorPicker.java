/*
 * Hosts a palette grid, a selection frame and a toggle button found in its inflated layout, with
 * the palette supplied by a subclass through createAdapter. A tap on a grid cell or on the button
 * reaches every registered ColorPickerListener, and a cell tap also moves the frame over that
 * cell. selectedColor remembers the last choice. After each global layout of the grid the frame is
 * hidden and selectColor places it again, since the cells may have moved.
 */
package com.qo.android.quickcommon.toolbox.colorpicker.palette;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.g;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.qo.android.quickcommon.toolbox.colorpicker.ColorPickerListener;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Palette-based color picker, shown in a grid.
 */
public abstract class QOPaletteColorPicker extends LinearLayout implements g {
   /**
    * Being a set, it notifies a listener added twice only once, and notification order follows the
    * HashSet, so it is not fixed.
    */
   HashSet<ColorPickerListener> listeners = new HashSet<ColorPickerListener>();
   
   private GridView gridView;
   QOPaletteSelector selector;
   private ToggleButton toggleButton;

   private PaletteAdapter adapter;
   
   private boolean initialized = false;
   private ArrayList<View> items = new ArrayList<View>();
   
   int selectedColor;
   
   public QOPaletteColorPicker(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   
   public QOPaletteColorPicker(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   protected abstract PaletteAdapter createAdapter();
   
   /**
    * Tries to select specified color in the palette, while taking care for updating palette's border when
    * the color is selected.
    */
   public final void selectColor(final int color) {
      // Work is done only when the color differs from the frame's current fill or the frame is
      // hidden; otherwise only a transparent color hides it.
      if (isOtherColor(color) || !selector.isShown())   {
         int position = -1;
         for (int i = 0; i < adapter.getCount(); i++)   {
            if (getColorAt(i) == color)   {
               position = i;
               break;
            }
         }
         if (position == -1)  {
            selector.hide();
         }
         
         selectedColor = color;
         // A cell exists for every entry only after the grid is laid out; before that the frame
         // stays put and LayoutListener retries with selectedColor. An unmatched color leaves
         // position at -1, so getChildAt returns null and nothing is shown.
         if (adapter.getCount() == gridView.getChildCount())   {
            View v = gridView.getChildAt(position);
            if (v != null)   {
               Rect rect = getRectOnScreen(v);
               selector.showAt(rect, color);
            }
         }
         return;
      }
      if (color == Color.TRANSPARENT)  {
         selector.hide();
      }
   }
   
   /**
    * Adds specified color picker listener.
    */
   public final void addColorListener(ColorPickerListener listener) {
      if (listener != null) {
         listeners.add(listener);
      }
   }
   
   public final void showButtonText(String buttonText) {
      toggleButton.setVisibility(View.VISIBLE);
      toggleButton.setText(buttonText);
   }
   
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      
      // The adapter must exist before it is set on the grid; the listeners read selector only
      // later, at click or layout time.
      adapter = createAdapter();
      
      gridView = (GridView)findViewById(R.id.qo_cp_palette);
      gridView.setFocusableInTouchMode(true);
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(new ItemClickListener(this));
      
      ViewTreeObserver vto = gridView.getViewTreeObserver();
      vto.addOnGlobalLayoutListener(new LayoutListener(this));

      selector = (QOPaletteSelector)findViewById(R.id.qo_cp_palette_selector);
      
      toggleButton = (ToggleButton)findViewById(R.id.qo_cp_palette_button);
      toggleButton.setOnClickListener(new ButtonClickListener(this));
   }
   
   /**
    * Example: this view at screen (100, 200) and a 40x40 cell at (130, 260) give the rectangle
    * (30, 60, 70, 100).
    */
   Rect getRectOnScreen(View view)  {
      int result[] = new int[2];
      getLocationOnScreen(result);
      int parentX = result[0];
      int parentY = result[1];

      view.getLocationOnScreen(result);
      Rect viewRect = new Rect();
      viewRect.left = result[0] - parentX;
      viewRect.top = result[1] - parentY;
      viewRect.right = viewRect.left + view.getWidth();
      viewRect.bottom = viewRect.top + view.getHeight();
      
      return viewRect;
   }
   
   final int getColorAt(int position)   {
      Object item = adapter.getItem(position);
      int color = Color.BLACK;
      if (item instanceof Integer)  {
         color = (Integer)item;
      }
      return color;
   }
   
   final boolean isOtherColor(int color)  {
      return (color != selector.getSelectedColor());
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      
      gridView.setAdapter(adapter);
   }
}
