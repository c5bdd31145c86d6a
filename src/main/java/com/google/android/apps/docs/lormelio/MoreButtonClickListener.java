/*
 * Shows the info panel's overflow popup anchored to the More button, building it from the
 * fragment's remaining operations on the first click only and reusing it afterwards.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;
import android.widget.PopupMenu;

final class MoreButtonClickListener
  implements View.OnClickListener
{
  private DocumentInfoFragment fragment;

  MoreButtonClickListener(DocumentInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View paramView)
  {
    if (this.fragment.overflowMenu == null)
    {
      this.fragment.overflowMenu = new PopupMenu(this.fragment.getActivity(), paramView);
      this.fragment.populateMenu(this.fragment.overflowMenu.getMenu());
    }
    this.fragment.overflowMenu.show();
  }
}
