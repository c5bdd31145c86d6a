package com.lormelio.mx.register;

import android.view.View;

/**
 * The later button: closes the screen without registering.
 */
final class RegisterLaterClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterLaterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
