/*
 * Click handler for the horizontal align buttons: left, center and right, matched by view
 * identity, call selectHorizontal with 1, 2 and 3. commitSelection runs after every click, even
 * from a view that matches none of them.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class GroupButtonClickListener implements View.OnClickListener
  {
    private AlignToolbox owner;
    
    
    GroupButtonClickListener(AlignToolbox owner)
      {
        this.owner = owner;
      }
    
    
    @Override
    public final void onClick(View v)
      {
        if (v == owner.alignLeftButton)
          {
            owner.selectHorizontal(1);
          }
        else if ( v== owner.alignCenterButton)
          {
            owner.selectHorizontal(2);
          }
        else if (v == owner.alignRightButton)
          {
            owner.selectHorizontal(3);
          }
        
        owner.commitSelection();
      }
  }
