/*
 * Save-button handler for SlideTextEditDialog. It writes the edited text back into the shape only
 * when the text differs from what was shown at open, then closes the dialog and restores slide
 * touch.
 */
package com.qo.android.quickpoint.dialogs;

import android.view.View;
import android.widget.EditText;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.presentation.ShapeTextBuilder;

import org.apache.poi.xslf.usermodel.AbstractSlide;

final class EditSaveClickListener implements View.OnClickListener
{
  private SlideTextEditDialog owner;
  private EditText textField;
  private String originalText;
  private Quickpoint quickpoint;
  private ShapeTextBuilder element;
  private AbstractSlide slide;
  
  EditSaveClickListener(final SlideTextEditDialog owner, final EditText textField, final String originalText, final ShapeTextBuilder element, final Quickpoint quickpoint, final AbstractSlide slide)
  {
    this.owner = owner;
    this.textField = textField;
    this.originalText = originalText;
    this.element = element;
    this.quickpoint = quickpoint;
    this.slide = slide;
  }
  
  public final void onClick(final View v)
  {
    // Drops pending input-method composition state before the text is read and compared.
    textField.clearComposingText();
    // This is a plain string comparison, so an edit reverted to the starting text saves nothing.
    if (!textField.getText().toString().equals(originalText)) {
      element.saveText(textField.getText());
    }
    owner.dialog.dismiss();
    quickpoint.setSlideTouchEnabled(true);
    slide.e(false);
  }
}
