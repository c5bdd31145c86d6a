/*
 * Holds a context and launches the GoogleHelp screen for it, using the string form of the PDF
 * event context as the help context.
 */
package com.qo.android.dialogs.file;

import android.content.Context;

import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.libraries.googlehelp.GoogleHelp;

public class HelpLauncher
{

    protected Context context;

    public HelpLauncher(Context context)
    {
        this.context = context;
    }

    public final void showHelp()
    {
        (GoogleHelp.newInstance(EventContext.PDF.toString())).launch(context);
    }
}
