/*
 * Asks for a page number and sends the activity to that page. The constructor builds the dialog
 * only when the activity is a PageNavigator. show then wires up the Go button, the field and the
 * keyboard once the dialog's views exist. goToEnteredPage, reached from the Go button or from
 * Enter, clamps the number into the range 1..maxPage before calling the navigator. Without a
 * PageNavigator, dialog stays null and show does nothing.
 */
package com.qo.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.quickcommon.PageNavigator;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

public final class GotoPageDialog {
    /**
     * dialog and input are package-visible so the listeners can use them. input stays null until
     * show runs.
     */
    Dialog dialog;
    EditText input;
    private PageNavigator navigator;
    /**
     * The upper bound is read once, at construction.
     */
    private int maxPage;

    public GotoPageDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        if (activity instanceof PageNavigator) {
            navigator = (PageNavigator) activity;
            maxPage = navigator.getMaxNavigationNumber();

            // Inflate our content
            View content = LayoutInflater.from(activity).inflate(R.layout.dlg_goto, null);

            // Build the dialog
            dialog =
                    DialogHelper.createBuilder(activity).withView(content).withPositiveButton(android.R.string.ok, null).
                            withNegativeButton(android.R.string.cancel, new HideKeyboardClickListener(this)).
                            withKeyListener(new GotoKeyListener(this)).build();
            Logger2.verbose("TESTPOINT GOTO dialog is shown");
            // Only navigation type 0 gets the enter-page-number title. Other types keep the
            // builder's default app title.
            switch (navigator.getNavigationType()) {
                case 0:
                    dialog.setTitle(R.string.gotopage_dlg_enter_page_number);
                    break;
                default:
                    break;
            }
        }
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();

            // The positive button exists only after the dialog is shown. Setting a View click
            // listener on it takes over from the dialog's own button handling, so goToEnteredPage
            // does the dismissing.
            Button goButton = (Button) dialog.findViewById(android.R.id.button1);
            // The button starts disabled because the field is empty. ButtonEnableWatcher enables
            // it once text is entered.
            goButton.setEnabled(false);

            input = (EditText) dialog.findViewById(R.id.dlg_goto_field);

            // Add listeners
            goButton.setOnClickListener(new GotoClickListener(this));

            input.requestFocus();

            input.addTextChangedListener(new ButtonEnableWatcher(this, goButton));

            DialogHelper.showKeyboardDelayed(input);
        }
    }

    public final void goToEnteredPage() {
        String entered = input.getText().toString();

        // The keyboard is hidden before the dismiss, while the dialog window still exists.
        DialogHelper.hideKeyboard(dialog.getWindow());
        dialog.dismiss();

        if (entered != null && entered.length() != 0) {
            // Strip off leading 0's
            String entered_stripped = entered.replaceFirst("^0+", "");
            // Leading zeros are stripped first: "007" becomes "7". "000" becomes an empty string,
            // which is reset to "0".
            if (entered_stripped.length() == 0) {
                // Everything was 0's, leave one of them
                entered_stripped = "0";
            }

            // Sane checks: just max out and ignore crazy amounts of digits
            int number;
            // More than five digits jumps to maxPage without parsing, which also keeps the value
            // within int range. For example, "1234567" with maxPage 40 gives 40.
            if (entered_stripped.length() > 5) {
                number = maxPage;
            } else {
                number = Integer.parseInt(entered_stripped);
                // With maxPage 40, "0" gives page 1 and "99" gives page 40.
                if (number <= 0) {
                    number = 1;
                } else if (number > maxPage) {
                    // Not too surprisingly this will take you to the max page
                    number = maxPage;
                }
            }
            navigator.goTo(number);
        }
    }
}
