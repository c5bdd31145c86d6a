package com.qo.android.utils;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Small view helpers shared by the dialogs and editors.
 */
public final class ViewUtils {

    private static final DialogInterface.OnKeyListener KEY_LISTENER = new SearchKeyListener();

    private ViewUtils() {
    }

    /** A dialog key listener that swallows the search key. */
    public static DialogInterface.OnKeyListener getKeyListener() {
        return KEY_LISTENER;
    }

    public static DialogInterface.OnKeyListener getDialogKeyListener() {
        return KEY_LISTENER;
    }

    public static DialogInterface.OnKeyListener getOnKeyListener() {
        return KEY_LISTENER;
    }

    /** Sets or clears (null) the background drawable of a view. */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Shows a drawable in an image view. */
    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
