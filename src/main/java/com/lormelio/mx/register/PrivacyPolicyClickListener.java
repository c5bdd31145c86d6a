/*
 * Forwards a click on its view to RegisterActivity's static openPrivacyPolicy, passing the
 * activity given at construction.
 */
package com.lormelio.mx.register;

import android.view.View;

/**
 * The privacy policy button: shows the policy page.
 */
final class PrivacyPolicyClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    PrivacyPolicyClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.openPrivacyPolicy(activity);
    }
}
