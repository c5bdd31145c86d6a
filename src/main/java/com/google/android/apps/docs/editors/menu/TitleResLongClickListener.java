/*
 * Shows the same toast tooltip as TextLongClickListener, but reads the title from a string
 * resource on each long press, through the pressed view's context.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class TitleResLongClickListener implements View.OnLongClickListener {

    private int titleRes;

    TitleResLongClickListener(int titleRes) {
        this.titleRes = titleRes;
    }

    public final boolean onLongClick(View view) {
        // getString throws Resources.NotFoundException for an unknown id, before the empty check
        // is reached.
        CharSequence title = view.getContext().getString(this.titleRes);

        if (!TextUtils.isEmpty(title)) {
            int[] locations = new int[2];
            Rect rectangle = new Rect();
            view.getLocationOnScreen(locations);
            view.getWindowVisibleDisplayFrame(rectangle);
            Context context = view.getContext();
            // This is the view's centre x on screen, which becomes an offset from the screen
            // centre for CENTER_HORIZONTAL gravity.
            int x = locations[0] + view.getWidth() / 2;

            int width = context.getResources().getDisplayMetrics().widthPixels;
            // This is 48dp in pixels. At density 3.0 it gives 144, which is also the least
            // distance from the screen top needed to fit the toast above the view.
            int toastHeight = (int) (48.0F
                    * context.getResources().getDisplayMetrics().density);

            Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);

            // Without room above the view, the toast is shown below it.
            if (locations[1] < toastHeight) {
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        x - width / 2,
                        locations[1] - rectangle.top + view.getHeight());
            } else {
                // The toast's top sits toastHeight above the view, measured from the visible
                // frame's top. For example, view top 500, frame top 60 and density 3.0 give 500 -
                // 60 - 144 = 296.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        x - width / 2,
                        locations[1] - rectangle.top - toastHeight);
            }

            toast.show();

            return true;
        }
        return false;
    }
}
