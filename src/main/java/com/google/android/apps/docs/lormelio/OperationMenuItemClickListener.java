/*
 * Runs one fixed DocumentOperation through the fragment's performOperation when its overflow menu
 * item is chosen, returning true so the click counts as handled.
 */
package com.google.android.apps.docs.lormelio;

import android.view.MenuItem;

final class OperationMenuItemClickListener
  implements MenuItem.OnMenuItemClickListener
{
  private DocumentInfoFragment fragment;
  private DocumentOperation operation;

  OperationMenuItemClickListener(DocumentInfoFragment fragment, DocumentOperation operation)
  {
    this.fragment = fragment;
    this.operation = operation;
  }

  public final boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    this.fragment.performOperation(this.operation);
    return true;
  }
}
