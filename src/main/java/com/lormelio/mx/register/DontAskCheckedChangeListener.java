package com.lormelio.mx.register;

import android.widget.CompoundButton;

/**
 * The "don't ask again" box: the screen is no longer shown at start while it is checked.
 */
final class DontAskCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final RegisterActivity activity;

    DontAskCheckedChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.storePreference("com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION", !checked);
    }
}
