/*
 * Tablet toolbox that hosts the insert-slide picker. InsertSlideDialog adds the picker as a tab
 * and shows the toolbox at an anchor view.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import com.qo.android.quickcommon.tablettoolbox.BaseTabletToolbox;
import com.lormelio.android.R;

public class InsertSlideToolbox extends BaseTabletToolbox
{
  public InsertSlideToolbox(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
    // Builds its views right after the base constructor. The override below only delegates.
    super.initViews(context);
  }
  
  protected final void initViews(final Context context)
  {
    super.initViews(context);
  }
  
  protected final int getLayoutResId()
  {
    return R.layout.ged_tablet_insert_slide_toolbox;
  }
}
