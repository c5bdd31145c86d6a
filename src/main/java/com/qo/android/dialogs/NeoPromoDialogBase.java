/*
 * Base dialog fragment for promo dialogs. Subclasses supply a tracking name and a preferred size,
 * and this class handles window styling, event tracking and sizing. The arguments are read in
 * onCreate and the tracker is chosen in onAttach. onStart applies the dim and sends a display
 * event. A back-key listener is attached in onActivityCreated, once the dialog exists. The dialog
 * is dismissed whenever the fragment pauses.
 */
package com.qo.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import com.google.android.apps.docs.lormelio.EventContext;
import com.qo.android.quickcommon.OfficeActivity;

public abstract class NeoPromoDialogBase extends DialogFragment
{
    protected int docType;
    protected org.apache.poi.hpsf.m tracker;
    protected boolean creatingNewFile;
    protected Activity activity;

    public NeoPromoDialogBase() {}

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light);
        Bundle args = getArguments();
        // getArguments must not be null here. Missing keys default to docType 0 and a file that is
        // not new.
        docType = args.getInt("neoPromoDoctype", 0);
        creatingNewFile = args.getBoolean("neoPromoCreatingNewFile", false);
    }

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
        // The host's analytics object is reused when the host is an OfficeActivity; otherwise a
        // new one is built from the activity. onStart and the back-key listener both rely on
        // tracker being set here.
        if(activity instanceof OfficeActivity)
            tracker = ((OfficeActivity)activity).getAnalytics();
        else
            tracker = new org.apache.poi.hpsf.m(activity);
    }

    public void onStart()
    {
        super.onStart();
        Window window = getDialog().getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6F;
        // Flag value 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which makes the 0.6
        // dimAmount take effect.
        params.flags |= 2;
        window.setAttributes(params);
        tracker.sendEvent(EventContext.HOME, (new StringBuilder()).append(getTrackingName()).append("_displayDialog").toString());
    }

    protected static void resetDialogState()
    {
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnKeyListener(new PromoBackKeyListener(this));
    }

    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        resizeDialog();
    }

    public void onPause()
    {
        super.onPause();
        if(getDialog() != null && getDialog().isShowing())
            getDialog().dismiss();
    }

    protected final String resolveString(int resId)
    {
        return getActivity().getResources().getString(resId);
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    protected final void resizeDialog()
    {
        Resources resources = getActivity().getResources();
        android.util.DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The subclass's preferred size is capped at 75% of screen height and 90% of screen width.
        // For example, on a 1080x1920 screen a preferred 1000 wide by 1600 high becomes 972 wide
        // by 1440 high.
        int maxHeight = (int)(displayMetrics.heightPixels * 0.75);
        int height = Math.min(getPreferredHeight(), maxHeight);
        int maxWidth = (int)(displayMetrics.widthPixels * 0.9);
        int width = Math.min(getPreferredWidth(), maxWidth);
        getDialog().getWindow().setLayout(width, height);
    }

    protected abstract String getTrackingName();

    protected abstract int getPreferredWidth();

    protected abstract int getPreferredHeight();
}
