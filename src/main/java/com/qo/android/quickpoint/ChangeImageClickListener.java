/*
 * Click handler that opens the picture-insertion dialog. It first records on the Quickpoint
 * activity which shape is being edited and whether the chosen picture should replace an image or
 * be inserted as a new one.
 */
package com.qo.android.quickpoint;

import android.view.View;

import com.qo.android.quickpoint.dialogs.imagesource.InsertPictureDialog;
import com.lormelio.android.R;

final class ChangeImageClickListener implements View.OnClickListener
{
    private Quickpoint quickpoint;
    private final boolean changeImage;
    
    public ChangeImageClickListener(final Quickpoint quickpoint, final boolean changeImage) {
        super();
        this.quickpoint = quickpoint;
        this.changeImage = changeImage;
    }
    
    @Override
    public final void onClick(final View view) {
        // The shape id is recorded only while a shape is being edited; otherwise the earlier
        // changeImageShapeId stays as it was.
        if (this.quickpoint.editedShape != null) {
            this.quickpoint.changeImageShapeId = this.quickpoint.editedShape.getShapeId();
        }
        this.quickpoint.changingImage = this.changeImage;
        String string;
        if (this.changeImage) {
            string = this.quickpoint.getString(R.string.change_image);
        }
        else {
            string = null;
        }
        new InsertPictureDialog(this.quickpoint, string).show();
    }
}
