/*
 * Shows a text editor over one shape's text and blocks slide touch while it is open. The
 * constructor disables slide touch, fills the EditText from the shape's current text and wires
 * three listeners. Save writes back only changed text, cancel just closes, and the dismiss
 * listener turns slide touch back on however the dialog closes. In read-only mode the field cannot
 * take focus or clicks and save is disabled, so only cancel or back closes the dialog.
 */
package com.qo.android.quickpoint.dialogs;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.presentation.ShapeTextBuilder;
import com.lormelio.android.R;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class SlideTextEditDialog
{
  final Dialog dialog;
  private final Button saveButton;
  private final Button cancelButton;
  
  public SlideTextEditDialog(final Quickpoint context, final AbstractSlide slide, final ShapeTextBuilder shapeTextBuilder, final boolean isNotEditable)
  {
    // Touch is turned off before anything else, and the listeners in this package turn it back on.
    context.setSlideTouchEnabled(false);
    final View content = LayoutInflater.from(context).inflate(R.layout.dlg_qp_edit, null);
    final EditText text = (EditText)content.findViewById(R.id.edit_text);
    final String initialText = shapeTextBuilder.getEditable().toString();
    text.setText(initialText);
    final String string = initialText.toString();
    // Places the cursor after the last character.
    text.setSelection(initialText.length());
    saveButton = (Button)content.findViewById(R.id.save_button);
    cancelButton = (Button)content.findViewById(R.id.cancel_button);
    if (isNotEditable)
    {
      text.setCursorVisible(false);
      text.setFocusable(false);
      text.setClickable(false);
      text.setLongClickable(false);
      saveButton.setEnabled(false);
    }
    dialog = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar);
    dialog.setContentView(content);
    dialog.setOnDismissListener(new EditDismissListener(this, context));
    // The save listener compares against this copy of the initial text to skip unchanged edits.
    saveButton.setOnClickListener(new EditSaveClickListener(this, text, string, shapeTextBuilder, context, slide));
    cancelButton.setOnClickListener(new EditCancelClickListener(this, context));
  }
  
  public final void show()
  {
    if (dialog != null)
    {
      dialog.show();
      return;
    }
  }
}
