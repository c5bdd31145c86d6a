/*
 * Static dialog utilities plus a small value holder. createBuilder is the one entry point to the
 * app's dialog builder. hideKeyboard and showKeyboardDelayed close and open the soft keyboard for
 * a dialog, and showListDialog shows a list dialog with no focus on its list. The four final
 * fields only keep the values passed to the constructor.
 */
package com.qo.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

public class DialogHelper {

    public final CharSequence title;

    public final Drawable icon;

    public final String key;

    public final String subtitle;

    public static DialogBuilder createBuilder(Context context) {
        return new OfficeDialogBuilder(context);
    }

    public static void hideKeyboard(Window window) {
        InputMethodManager imm =
                (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token identifies the whole dialog window, so the keyboard closes
        // whichever view inside it had focus.
        imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    public DialogHelper(CharSequence title, Drawable icon, String key, String subtitle) {
        this.title = title;
        this.icon = icon;
        this.key = key;
        this.subtitle = subtitle;
    }

    public static void showKeyboardDelayed(View view) {

        // Show the keyboard after a short delay
        view.getRootView().postDelayed(new ShowKeyboardTask(view), 400);
    }

    public static void showListDialog(AlertDialog alertDialog) {
        ListView list = alertDialog.getListView();
        // Both focus modes are turned off so that no row starts highlighted. invalidateViews then
        // redraws any rows already created.
        list.setFocusable(false);
        list.setFocusableInTouchMode(false);
        list.invalidateViews();
        alertDialog.show();
    }
}
