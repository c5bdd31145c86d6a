/*
 * Builds the phone variant of the format toolbox. Once the layout has inflated, it creates two
 * colour picker views, wires both to one shared listener and adds them, primary first, to the
 * inherited drag toolbox, which the getters expose.
 */
package com.qo.android.quickpoint.smtoolbox;

import android.content.Context;
import android.util.AttributeSet;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;
import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.ColorPickerListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;

public class FormatToolboxSmartphone
  extends BaseDragToolbox
{
  private ColorPickerView colorPickerPrimary;
  private ColorPickerView colorPickerSecondary;
  /**
   * One listener instance serves both pickers, so it receives changes from either one; it is built
   * with this toolbox as its argument.
   */
  private final ColorPickerListener colorChangeListener = new SmartphoneColorPickerListener(this);
  
  public FormatToolboxSmartphone(Context c, AttributeSet attrs)
  {
    super(c, attrs);
  }
  
  @Override
  protected void onFinishInflate()
  {
    // The pickers are created only after the base inflation step, so both picker getters return
    // null until inflation has finished.
    super.onFinishInflate();
    
    this.colorPickerPrimary = android.support.v4.content.a.createColorPickerView(getContext());
    this.colorPickerPrimary.setColorPickerListener(this.colorChangeListener);
    
    this.colorPickerSecondary = android.support.v4.content.a.createColorPickerView(getContext());
    this.colorPickerSecondary.setColorPickerListener(this.colorChangeListener);
    
    // Primary is added before secondary, which sets their order in the drag toolbox content.
    this.dragToolbox.addContent(this.colorPickerPrimary);
    this.dragToolbox.addContent(this.colorPickerSecondary);
  }
  
  public final ColorPickerView getColorPickerPrimary()
  {
    return this.colorPickerPrimary;
  }
  
  public final ColorPickerView getColorPickerSecondary()
  {
    return this.colorPickerSecondary;
  }
  
  public final DragToolboxView getDragToolbox()
  {
    return this.dragToolbox;
  }
}
