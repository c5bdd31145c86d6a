/*
 * Click handler for the vertical align buttons: top, middle and bottom, matched by view identity,
 * call selectVertical with 4, 5 and 6. commitSelection runs after every click, whichever view was
 * tapped.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class StyleButtonClickListener implements View.OnClickListener
  {
    private AlignToolbox owner;
    
    
    StyleButtonClickListener(AlignToolbox controller)
      {
        owner = controller;
      }
    
    
    @Override
    public final void onClick(View v)
      {
        if (v == owner.alignTopButton)
          {
            owner.selectVertical(4);
          }
        else if (v == owner.alignMiddleButton)
          {
            owner.selectVertical(5);
          }
        else if (v == owner.alignBottomButton)
          {
            owner.selectVertical(6);
          }

        owner.commitSelection();
      }
  }
