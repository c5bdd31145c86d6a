/*
 * Shows a confirmation dialog whose title, message and two button labels travel in the fragment's
 * argument bundle. show checks the four strings for null, stores them and attaches the fragment.
 * onCreateDialog later reads them back under the same keys to build an AlertDialog.
 */
package com.google.android.apps.docs.lormelio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.common.base.Preconditions;

public final class ConfirmDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        FragmentActivity activity = this.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Bundle arguments = this.getArguments();
        // These keys must match the ones show writes, because Bundle.getString returns null for a
        // key that is absent.
        builder.setTitle(arguments.getString("title"));
        builder.setMessage(arguments.getString("message"));
        builder.setPositiveButton(arguments.getString("positiveButtonLabel"),
                new ConfirmClickListener(this, activity));
        builder.setNegativeButton(arguments.getString("negativeButtonLabel"),
                new DismissClickListener(this));

        AlertDialog dialog = builder.create();
        // A touch outside the dialog leaves it open.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void show(final FragmentManager fragmentManager, final String title,
            final String message, final String positiveButtonLabel,
            final String negativeButtonLabel) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(title);
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(positiveButtonLabel);
        Preconditions.checkNotNull(negativeButtonLabel);

        // Passing the strings as arguments, not fields, lets the fragment rebuild the dialog after
        // the system recreates it.
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("positiveButtonLabel", positiveButtonLabel);
        arguments.putString("negativeButtonLabel", negativeButtonLabel);
        fragment.setArguments(arguments);

        // The fragment is added under this tag, by which the fragment manager can find the shown
        // dialog.
        fragment.show(fragmentManager, "ConfirmDialogFragment");
    }
}
