/*
 * Shows the given title as a long-press tooltip: a short toast placed next to the pressed view. It
 * returns false, leaving the press unhandled, when the title is null or empty.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class TextLongClickListener implements View.OnLongClickListener {

    private CharSequence title;

    TextLongClickListener(CharSequence title) {
        this.title = title;
    }

    @Override
    public final boolean onLongClick(View view) {
        CharSequence text = title;
        if (!TextUtils.isEmpty(text)) {
            int[] coordinates = new int[2];
            Rect rectangle = new Rect();
            view.getLocationOnScreen(coordinates);
            view.getWindowVisibleDisplayFrame(rectangle);
            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();
            // The horizontal offset is measured from the screen centre because of the
            // CENTER_HORIZONTAL gravity. For example, a view spanning x 100 to 200 on a 1080-pixel
            // screen gives 150 - 540 = -390.
            int centerX = coordinates[0] + width / 2;
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // This is 48 density-independent pixels converted to pixels, so density 2.0 gives 96.
            int toastHeight = (int) (48.0f * context.getResources().getDisplayMetrics().density);
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

            // If the view is closer to the screen top than one toast height, the toast goes below
            // the view instead of above it.
            boolean toastIsAtTop = coordinates[1] < toastHeight;
            if (toastIsAtTop) {
                // The y offset is the view's top relative to the visible frame plus the view's
                // height. For example, view top 30, frame top 24 and height 40 give 46.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        centerX - (screenWidth / 2),
                        (coordinates[1] - rectangle.top) + height);
            } else {
                // Above the view, the y offset is the view top minus the frame top minus
                // toastHeight. For example, 300 - 50 - 96 = 154.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        centerX - (screenWidth / 2),
                        (coordinates[1] - rectangle.top) - toastHeight);
            }
            toast.show();
            return true;
        }
        return false;
    }
}
