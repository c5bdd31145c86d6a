/*
 * Shows a floating toolbar whose controls are one horizontal row of image buttons with separator
 * images between visible buttons. The row is built in onFinishInflate and handed to the parent
 * through addControl. Each add method appends a button and then rebuilds the separators, and the
 * toolbar draws nothing while the row has no children. A button can be looked up again by its view
 * id.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qo.logger.Logger2;
import com.lormelio.android.R;

public class ButtonsFloatingToolbar extends FloatingToolbar {

    /**
     * Holds both the buttons and the separator ImageViews; it is null until onFinishInflate runs,
     * so every other method needs inflation to have finished.
     */
    private LinearLayout buttonsLayout;

    public ButtonsFloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // An empty row skips drawing, so a cleared toolbar shows nothing at all, not even its
        // background.
        if (buttonsLayout.getChildCount() == 0) {
            Logger2.info("ButtonsFloatingToolbar#draw(): buttonsLayout.getChildCount() == 0");
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        // The parent's onFinishInflate must run first, because it finds the controls layout that
        // addControl adds to.
        super.onFinishInflate();

        buttonsLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        buttonsLayout.setLayoutParams(params);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addControl(buttonsLayout);
    }

    /**
     * The new button goes at the end of the row. Its tag holds the comment string, and the
     * separators are rebuilt around it.
     */
    public final ImageButton addButton(final int iconId, final OnClickListener listener, String comment, String contentDescription) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageDrawable(getContext().getResources().getDrawable(iconId));
        imageButton.setBackgroundResource(R.drawable.context_menu_background);
        imageButton.setOnClickListener(listener);
        imageButton.setContentDescription(contentDescription);
        imageButton.setTag(comment);

        buttonsLayout.addView(imageButton, buttonsLayout.getChildCount());
        updateDelimiters();

        return imageButton;
    }

    /**
     * This sets no background itself, but updateDelimiters gives every non-ImageView child the
     * menu background, so the button still ends up with it.
     */
    public final ImageButton addButtonWithId(final int id, final int iconId, final OnClickListener listener, String comment, String contentDescription) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setId(id);
        imageButton.setImageDrawable(getContext().getResources().getDrawable(iconId));
        imageButton.setOnClickListener(listener);
        imageButton.setContentDescription(contentDescription);

        buttonsLayout.addView(imageButton, buttonsLayout.getChildCount());
        updateDelimiters();

        imageButton.setTag(comment);

        return imageButton;
    }

    /**
     * This removes buttons and separators together; with no children left, draw then skips the
     * whole toolbar.
     */
    public final void clearButtons() {
        buttonsLayout.removeAllViews();
    }

    /**
     * The first pass removes the separators (children whose class is exactly ImageView, which an
     * ImageButton is not) and resets each button's background. The second pass walks from the end
     * and inserts a separator before each visible child except index 0. Walking backwards keeps
     * the indices of the children not yet visited valid. For example, A, B, C becomes A | B | C;
     * if B is hidden, the result is A, B | C.
     */
    public final void updateDelimiters() {
        for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
            final View child = buttonsLayout.getChildAt(i);

            if (child.getClass() == ImageView.class) {
                buttonsLayout.removeViewAt(i);
            } else {
                child.setBackgroundResource(R.drawable.context_menu_background);
            }
        }
        for (int i = buttonsLayout.getChildCount() - 1; i > 0; i--) {
            if (buttonsLayout.getChildAt(i).getVisibility() != View.VISIBLE) {
                continue;
            }

            final ImageView delimeter = new ImageView(buttonsLayout.getContext());
            delimeter.setBackgroundResource(R.drawable.floating_toolbar_delimiter);
            buttonsLayout.addView(delimeter, i);
            // addView has already given the separator layout params, so they are not null here;
            // the height is then stretched to the row.
            final ViewGroup.LayoutParams layoutParams = delimeter.getLayoutParams();
            layoutParams.height = LayoutParams.FILL_PARENT;
            delimeter.setLayoutParams(layoutParams);
        }
    }

    /**
     * This searches inside the button row; the result is null when no view has the id.
     */
    public final ImageButton getButton(final int id) {
        return ((ImageButton) buttonsLayout.findViewById(id));
    }

}
