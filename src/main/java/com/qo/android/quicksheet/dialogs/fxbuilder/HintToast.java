/*
 * Shows a function's syntax in a small, half-transparent, non-touchable toast-type window near the
 * top of the screen. setHintMessage fills the text and posts a show to the handler, and
 * scheduleHide posts a hide. Both go through the same handler and two Runnables that call back
 * into show and dismiss, so window changes run on the handler's thread in posting order.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.os.Handler;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.utils.FunctionInfo;
import com.lormelio.android.R;

import java.util.ArrayList;

public final class HintToast {
    private final OfficeActivity activity;
    private LinearLayout layout;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private TextView textView;
    private int heightPx;
    /**
     * Handler() binds to the looper of the constructing thread, so HintToast must be created on a
     * thread that has one, such as the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable showRunnable = new ShowHintRunnable(this);
    private final Runnable hideRunnable = new HideHintRunnable(this);

    public HintToast(OfficeActivity activity) {
        new ArrayList<FunctionInfo>();

        this.activity = activity;
        this.layout = (LinearLayout) this.activity.getLayoutInflater().inflate(R.layout.qs_function_hint, (ViewGroup) this.activity.findViewById(R.id.toast_layout_root), true);

        this.textView = (TextView) this.layout.findViewById(R.id.toast_text);

        this.windowManager = this.activity.getWindowManager();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; 160 dp becomes 320 px at density 2.0 and is used
        // as the top offset in show.
        this.heightPx = (int) TypedValue.applyDimension(1, 160.0f, this.activity.getResources().getDisplayMetrics());
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.height = -2;
        this.layoutParams.width = -2;
        // 152 is FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCHABLE | FLAG_KEEP_SCREEN_ON (8 + 16 + 128), so
        // the hint never takes input or focus.
        this.layoutParams.flags = 152;
        this.layoutParams.format = -3;
        // 2005 is TYPE_TOAST.
        this.layoutParams.type = 2005;
        this.layoutParams.setTitle("Toast");
    }

    public final void show() {
        // Removing any current copy first lets show be called repeatedly without adding the same
        // view twice.
        dismiss();
        // 48 is Gravity.TOP, so y pushes the hint down from the top edge, and alpha 0.5 draws it
        // half transparent.
        this.layoutParams.gravity = 48;
        this.layoutParams.alpha = 0.5f;
        this.layoutParams.y = this.heightPx;
        if (this.layout.getParent() != null) {
            this.windowManager.removeView(this.layout);
        }
        this.windowManager.addView(this.layout, this.layoutParams);
    }

    public final void dismiss() {
        // Checking the parent makes dismiss a no-op when the hint is not on screen.
        if (this.layout != null && this.layout.getParent() != null) {
            this.windowManager.removeView(this.layout);
        }
    }

    public final void scheduleHide() {
        // Posted without delay, so the hide runs after any show already queued on the handler.
        this.handler.post(this.hideRunnable);
    }

    public final void setHintMessage(FunctionInfo info) {
        // The text is always replaced, even with an empty syntax, but a show is posted only for
        // non-empty text; an empty syntax leaves any current window up with a blank line.
        SpannableString text = new SpannableString(info.getSyntax());
        this.textView.setText(text);
        if (!text.toString().equals("")) {
            // Any show still pending is removed first, so fast changes cause a single show rather
            // than several.
            this.handler.removeCallbacks(this.showRunnable);
            this.handler.post(this.showRunnable);
        }
    }
}
