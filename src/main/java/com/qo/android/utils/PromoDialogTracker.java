/*
 * Stores per-user promo dialog history in a shared preferences file, and also hosts the night-mode
 * dialog and the code that applies a chosen mode. The history is two keys per user: the last-shown
 * time in milliseconds and the number of showings. PromoDialogPolicy reads both to decide when to
 * show the dialog again.
 */
package com.qo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.lormelio.android.R;
import com.qo.android.dialogs.OfficeDialogBuilder;

import java.util.concurrent.TimeUnit;

public class PromoDialogTracker {
    private final SharedPreferences prefs;
    private final String userKey;

    public PromoDialogTracker(Context context, String userKey) {
        // MODE_MULTI_PROCESS asks for the file to be rechecked for changes made by other
        // processes.
        this.prefs = context.getSharedPreferences("neoPromoSharedPreferences", Context.MODE_MULTI_PROCESS);
        this.userKey = userKey;
    }

    private String getLastShownKey() {
        String valueOf = String.valueOf("dialogLastShown_");
        String str = String.valueOf(this.userKey);
        // A null userKey becomes "null" through String.valueOf, giving "dialogLastShown_null"; an
        // empty key leaves just the prefix.
        return str.length() != 0 ? valueOf.concat(str) : new String(valueOf);
    }

    private String getTimesShownKey() {
        String valueOf = String.valueOf("dialogTimesShown_");
        String str = String.valueOf(this.userKey);
        return str.length() != 0 ? valueOf.concat(str) : new String(valueOf);
    }

    public final int getTimesShown() {
        return this.prefs.getInt(getTimesShownKey(), 0);
    }

    public static Bundle applyNightMode(Context context, int modeId) {
        // Both arrays are indexed by modeId, so the mode must be a valid index into each or this
        // throws ArrayIndexOutOfBoundsException. Color.parseColor throws IllegalArgumentException
        // on an unparseable entry.
        String[] backgroundColors = context.getResources().getStringArray(R.array.night_mode_bg_colors);
        String[] textColors = context.getResources().getStringArray(R.array.night_mode_text_colors);
        // The mode and its colors are saved before the bundle is built, so the choice persists
        // even if the caller ignores the result.
        PrefsHelper.putInt(context, "NightMode", modeId);
        PrefsHelper.putInt(context, "BG", Color.parseColor(backgroundColors[modeId]));
        PrefsHelper.putInt(context, "FG", Color.parseColor(textColors[modeId]));
        Bundle bundle = new Bundle();
        bundle.putInt("BG", Color.parseColor(backgroundColors[modeId]));
        bundle.putInt("FG", Color.parseColor(textColors[modeId]));
        return bundle;
    }

    public final int getDaysSinceShown() {
        // Truncates to whole days, so 47 hours gives 1. With no stored time the default of 0 makes
        // the result the number of days since the epoch, so a dialog that was never shown passes
        // any minimum.
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - this.prefs.getLong(getLastShownKey(), 0));
    }

    public final void recordShown() {
        long now = System.currentTimeMillis();
        // The time and the incremented count are written in one apply, which saves asynchronously.
        this.prefs.edit().putLong(getLastShownKey(), now).putInt(getTimesShownKey(), getTimesShown() + 1).apply();
    }

    public static void showNightModeDialog(Context context, ResultReceiver receiver) {
        OfficeDialogBuilder builder = new OfficeDialogBuilder(context);
        builder.build();
        // Preselects the stored mode, defaulting to 0.
        builder.withSingleChoiceItems(context.getResources().getStringArray(R.array.night_modes), PrefsHelper.getInt(context, "NightMode", 0), new NightModeClickListener(context, receiver));
        builder.show();
    }
}
