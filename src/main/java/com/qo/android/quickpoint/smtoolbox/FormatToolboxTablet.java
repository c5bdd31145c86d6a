/*
 * Builds the tablet variant of the format toolbox from the ged_tablet_format_toolbox layout, with
 * two colour pickers in one container and a numbering picker in another. Both colour pickers share
 * one listener, and the numbering picker reports to its own listener. applyStyle copies the
 * inherited background and foreground colours into all three pickers. showNumbering and
 * hideNumbering switch between colour and numbering content, then call the base show or hide.
 */
package com.qo.android.quickpoint.smtoolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qo.android.R;
import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxCallback;
import com.qo.android.quickcommon.dragtoolbox.ui.content.ColorPickerListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingOptions;
import com.qo.android.quickcommon.dragtoolbox.ui.content.NumberingPickerViewTablet;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerViewTablet;
import com.qo.android.quickcommon.tablettoolbox.BaseTabletToolbox;
import com.qo.android.utils.DeviceUtils;

public class FormatToolboxTablet
  extends BaseTabletToolbox
  implements DragToolboxCallback
{
  private ColorPickerViewTablet colorPickerPrimary;
  private ColorPickerViewTablet colorPickerSecondary;
  private NumberingPickerViewTablet numberingPicker;
  /**
   * Unlike the other fields this one is package-private, so code in the same package can reach it
   * directly; getColorPickerContainer also returns it.
   */
  FrameLayout colorPickerContainer;
  private FrameLayout numberingPickerContainer;
  private final ColorPickerListener colorPickerListener = new TabletColorPickerListener(this);
  
  public FormatToolboxTablet(Context c, AttributeSet attrs)
  {
    super(c, attrs);
    
    // Views are set up as soon as the base constructor returns, so on a tablet the picker fields
    // are filled by the end of construction.
    initViews(c);
  }
  
  @Override
  protected final int getLayoutResId()
  {
    return R.layout.ged_tablet_format_toolbox;
  }
  
  @Override
  protected final void initViews(Context c)
  {
    super.initViews(c);
    // On a non-tablet device nothing below runs, and every picker and container field stays null.
    if (DeviceUtils.isTablet())
    {
      // Both containers are looked up by id in the inflated rootView, and the cast assumes each id
      // names a FrameLayout.
      this.colorPickerContainer = ((FrameLayout)this.rootView.findViewById(R.id.toolbox_colorpicker_container));
      this.numberingPickerContainer = ((FrameLayout)this.rootView.findViewById(R.id.toolbox_numberingpicker_container));
      
      this.colorPickerPrimary = android.support.v4.content.a.createColorPickerViewTablet(getContext());
      this.colorPickerPrimary.setColorPickerListener(this.colorPickerListener);
      
      this.colorPickerSecondary = android.support.v4.content.a.createColorPickerViewTablet(getContext());
      this.colorPickerSecondary.setColorPickerListener(this.colorPickerListener);
      this.numberingPicker = android.support.v4.content.a.createNumberingPickerViewTablet(getContext());
      // Numbering changes go to a separate listener, not to the shared colour listener.
      this.numberingPicker.setNumberingListener(new TabletNumberingListener(this));
      // 0 is View.VISIBLE: the picker itself is made visible, and whether it shows depends on its
      // container.
      this.numberingPicker.setVisibility(0);
      
      // Both colour pickers go into the same container, primary first.
      this.colorPickerContainer.addView(this.colorPickerPrimary);
      this.colorPickerContainer.addView(this.colorPickerSecondary);
      this.numberingPickerContainer.addView(this.numberingPicker);
    }
  }
  
  public final ColorPickerViewTablet getColorPickerPrimary()
  {
    return this.colorPickerPrimary;
  }
  
  public final ColorPickerViewTablet getColorPickerSecondary()
  {
    return this.colorPickerSecondary;
  }

  public final FrameLayout getColorPickerContainer()
  {
    return this.colorPickerContainer;
  }
  
  @Override
  public final void onShow()
  {
    super.onShow();
  }
  
  @Override
  public final void onHide()
  {
    super.onHide();
  }
  
  @Override
  public final void applyStyle(int colorInt)
  {
    // The base style step runs first, so the inherited backgroundColor and foregroundColor fields
    // are read only after it.
    super.applyStyle(colorInt);
    
    this.colorPickerPrimary.setToolboxBackgroundColor(this.backgroundColor);
    this.colorPickerPrimary.setToolboxForegroundColor(this.foregroundColor);
    this.colorPickerSecondary.setToolboxBackgroundColor(this.backgroundColor);
    this.colorPickerSecondary.setToolboxForegroundColor(this.foregroundColor);
    this.numberingPicker.setToolboxBackgroundColor(this.backgroundColor);
    this.numberingPicker.setToolboxForegroundColor(this.foregroundColor);
  }
  
  @Override
  public final void showNumbering(int numType, int numStart, NumberingOptions numOptions)
  {
    // Type, start value and options are loaded before the panel is shown, so the picker opens with
    // the current settings.
    this.numberingPicker.setNumberingType(numType);
    this.numberingPicker.setStartAt(numStart);
    this.numberingPicker.setNumberingOptions(numOptions);
    
    // 8 is View.GONE: the colour panel is taken out of layout, so only the numbering content
    // shows.
    this.colorPickerPanel.setVisibility(8);
    
    this.numberingPickerContainer.setVisibility(0);
    
    super.onShow();
  }
  
  public final void hideNumbering()
  {
    // Only the numbering container is hidden here; this method does not make the colour panel
    // visible again.
    this.numberingPickerContainer.setVisibility(8);
    
    super.onHide();
  }
}
