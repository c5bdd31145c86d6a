/*
 * Finishes the splash activity when its dialog is dismissed, by the user or by code, so the screen
 * does not stay open behind a closed dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.SplashActivity;

/**
 * Closing the splash dialog closes the splash screen.
 */
public final class SplashDismissListener implements DialogInterface.OnDismissListener {
    private final SplashActivity activity;

    public SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
