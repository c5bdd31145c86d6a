/*
 * Forwards each click on its view to submitRegistration on the activity given at construction.
 */
package com.lormelio.mx.register;

import android.content.Context;
import android.view.View;

/**
 * The register button: sends the address entered.
 */
final class RegisterClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegistration();
    }
}
