/*
 * Runs one fixed DocumentOperation through the fragment's performOperation when its panel button
 * is clicked; setupOperationButton creates one for each filled button.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

final class OperationButtonClickListener
  implements View.OnClickListener
{
  private DocumentInfoFragment fragment;
  private DocumentOperation operation;

  OperationButtonClickListener(DocumentInfoFragment fragment, DocumentOperation operation)
  {
    this.fragment = fragment;
    this.operation = operation;
  }

  public final void onClick(View paramView)
  {
    this.fragment.performOperation(this.operation);
  }
}
