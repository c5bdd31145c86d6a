/*
 * Promotion dialog with two buttons, install or not now. newInstance packs two intents, the
 * document type and a new-file flag into the fragment arguments, and onCreate reads the intents
 * back. onCreateView fills the icon, title, description and install label from NeoPromoResources,
 * indexed by docType. Each button exists twice, once in a landscape row and once in a portrait
 * row, and only the row matching the current orientation is visible. Both listeners log an event,
 * start their intent and finish the activity.
 */
package com.qo.android.dialogs;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.utils.DocsAppLauncher;
import com.lormelio.android.R;

public final class NeoPromoDialog extends NeoPromoDialogBase {

    private View landscapeRow;
    private View portraitRow;
    Intent installIntent;
    Intent notNowIntent;

    public static NeoPromoDialog newInstance(Intent aInstallIntent, Intent aNotNowIntent,
                                             int docType, boolean creatingNewFile)
    {
        // These key strings must stay identical to the ones read back in onCreate.
        Bundle args = new Bundle();
        args.putParcelable("neoPromOnInstall", aInstallIntent);
        args.putParcelable("neoPromOnNotNowIntent", aNotNowIntent);
        args.putBoolean("neoPromoCreatingNewFile", creatingNewFile);
        args.putInt("neoPromoDoctype", docType);

        NeoPromoDialog ret = new NeoPromoDialog();
        ret.setArguments(args);
        return ret;
    }

    @Override
    protected final String getTrackingName()
    {
        // The click listeners add their own suffix to this name, for example "_installClicked".
        return String
                .valueOf(DocsAppLauncher.buildKey(docType, creatingNewFile))
                .concat(String.valueOf("_suggestInstallingNeoAppDialog"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept by the framework when the fragment is recreated, so the
        // intents are read from them rather than held only in fields.
        final Bundle args = getArguments();
        installIntent = args.getParcelable("neoPromOnInstall");
        notNowIntent = args.getParcelable("neoPromOnNotNowIntent");
    }

    @Override
    protected final int getPreferredWidth()
    {
        return getActivity().getResources().getDimensionPixelSize(R.dimen.neo_promo_dialog_width);
    }

    @Override
    protected final int getPreferredHeight()
    {
        return getActivity().getResources().getDimensionPixelSize(R.dimen.neo_promo_dialog_height);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resizeDialog();

        View v = inflater.inflate(R.layout.neo_promo_dlg, container, false);

        ImageView title = (ImageView) v.findViewById(R.id.neo_promo_icon);
        // docType is used as an index into every NeoPromoResources array, so it must be a valid
        // index for each of them.
        title.setImageResource(NeoPromoResources.installIcons[docType]);
        TextView titleTV = (TextView) v.findViewById(R.id.neo_promo_title);
        titleTV.setText(resolveString(NeoPromoResources.titles[docType]));

        TextView text = (TextView) v.findViewById(R.id.neo_description_txt);
        text.setText(resolveString(NeoPromoResources.descriptions[docType]));

        // generate a new listener for the install button
        InstallClickListener installOnClick = new InstallClickListener(this);
        // One instance of each listener serves both the landscape and the portrait button.
        NotNowClickListener notNowOnClick = new NotNowClickListener(this);

        // get button row references
        landscapeRow = v.findViewById(R.id.button_row_land);
        // Both rows are kept so that applyOrientation can swap them without inflating the layout
        // again.
        portraitRow = v.findViewById(R.id.button_row_port);

        Button b = (Button) v.findViewById(R.id.install_txt_land);
        // The install label is resolved once and set on both install buttons. The not-now buttons
        // keep the text from the layout.
        String installTxt = resolveString(NeoPromoResources.installStrings[docType]);
        b.setText(installTxt);
        b.setOnClickListener(installOnClick);

        b = (Button) v.findViewById(R.id.install_txt_port);
        b.setText(installTxt);
        b.setOnClickListener(installOnClick);

        b = (Button) v.findViewById(R.id.not_now_txt_port);
        b.setOnClickListener(notNowOnClick);

        b = (Button) v.findViewById(R.id.not_now_txt_land);
        b.setOnClickListener(notNowOnClick);

        // Sets the initial row from the current configuration. onConfigurationChanged repeats this
        // on rotation.
        applyOrientation(getActivity().getResources().getConfiguration());

        return v;
    }

    private void applyOrientation(Configuration config)
    {
        // Any value other than landscape, including undefined, shows the portrait row.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeRow.setVisibility(View.VISIBLE);
            portraitRow.setVisibility(View.GONE);
        } else {
            landscapeRow.setVisibility(View.GONE);
            portraitRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Relies on landscapeRow and portraitRow having been set in onCreateView.
        applyOrientation(newConfig);
    }

}
