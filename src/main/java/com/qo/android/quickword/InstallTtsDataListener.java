/*
 * Handles the OK button of the TTS install prompt. It first asks the package manager whether any
 * activity can open a market search for TTS. If none can, it shows an info dialog. Otherwise it
 * starts the platform's TTS data install action.
 */
package com.qo.android.quickword;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import com.lormelio.android.R;

import java.util.List;

final class InstallTtsDataListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PackageManager packageManager = TtsSpeaker.activity.getPackageManager();
        Uri marketUri = Uri.parse("market://search?q=TTS");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        List<ResolveInfo> list = packageManager.queryIntentActivities(marketIntent, 0);
        // The market intent is only used for this probe; a null or empty list means no activity
        // can handle it.
        if (list == null || list.size() == 0) {
            new AlertDialog.Builder(TtsSpeaker.activity).setTitle(R.string.tts_market_title).setMessage(R.string.tts_market_unavailable).setPositiveButton(
                    android.R.string.ok, new DismissListener()).create().show();
        }
        else {
            Intent installIntent = new Intent();
            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            TtsSpeaker.activity.startActivity(installIntent);
        }
        // Runs after either branch, so the prompt always closes once OK is clicked.
        TtsSpeaker.ttsDialog.dismiss();
    }
}
