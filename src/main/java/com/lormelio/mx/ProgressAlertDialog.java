package com.lormelio.mx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.utils.ViewUtils;
import com.lormelio.android.R;

/**
 * An AlertDialog with a progress bar embedded.
 */
public final class ProgressAlertDialog extends AlertDialog {
    private ProgressBar progressBar;

    /**
     * Creates a dialog - doesn't show it.
     */
    public ProgressAlertDialog(Context context) {
        super(context);
        // The layout is set before the dialog is shown. It supplies the progress bar and message
        // view that are looked up by id.
        View dialogLayout = getLayoutInflater().inflate(R.layout.qo_progress_bar, null);
        setView(dialogLayout);

        if (progressBar == null) {
            progressBar = (ProgressBar) dialogLayout.findViewById(R.id.progress_bar);
            // Starts indeterminate with max 0, and stays that way until setMax receives a
            // positive value.
            progressBar.setMax(0);
            progressBar.setIndeterminate(true);
        }

        // Cancelable so the Cancel button and cancel listeners work, but touching outside the
        // dialog does not cancel it.
        setCancelable(true);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                new ProgressCancelListener(this));

        setOnKeyListener(ViewUtils.getOnKeyListener());
        setCanceledOnTouchOutside(false);
    }

    public void setIndeterminate(boolean indeterminate) {
        getProgressBar().setIndeterminate(indeterminate);
    }

    public void setMessage(String message) {
        getMessageView().setText(message);
    }

    public void setMessageVisible(boolean visible) {
        // INVISIBLE keeps the message's space in the layout, so the dialog does not resize.
        getMessageView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgress(int value) {
        getProgressBar().setProgress(value);
    }

    public void setSecondaryProgress(int value) {
        getProgressBar().setSecondaryProgress(value);
    }

    public void setMax(int value) {
        getProgressBar().setMax(value);
        // Only a positive max switches to determinate. Zero or a negative value leaves the current
        // mode; for example, setMax(0) after setMax(100) stays determinate.
        if (value > 0) {
            progressBar.setIndeterminate(false);
        }
    }

    public int getMax() {
        // Returns the max when it is positive, and -1 while no range has been set.
        return getProgressBar().getMax() > 0 ? getProgressBar().getMax() : -1;
    }

    private TextView getMessageView() {
        return (TextView) findViewById(R.id.progress_bar_message);
    }

    private ProgressBar getProgressBar() {
        // Lazy lookup that sets the same starting state as the constructor: max 0 and
        // indeterminate.
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setMax(0);
            progressBar.setIndeterminate(true);
        }
        return progressBar;
    }
}
