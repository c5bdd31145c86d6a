/*
 * Builds, in the constructor, a title-less dialog whose only content is a large centred text view
 * with the app's name. The activity, its context, the view and the dialog are exposed as public
 * final fields for the splash listeners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lormelio.android.R;
import com.qo.android.quickcommon.SplashActivity;

/**
 * The splash dialog and the view in it that fades in and out: the app's name.
 */
public final class SplashLayout {
    public final SplashActivity activity;
    public final Context context;
    public final View view;
    public final Dialog dialog;

    public SplashLayout(SplashActivity activity) {
        this.activity = activity;
        this.context = activity;
        TextView name = new TextView(activity);
        name.setText(R.string.cer_app_name);
        // The size is in sp and the padding below in pixels, 48 on every side.
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        name.setPadding(48, 48, 48, 48);
        this.view = name;
        this.dialog = new Dialog(activity);
        // Window features must be requested before setContentView, so this order is required.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(name);
    }
}
