/*
 * Click listener for the storage footer in the phone storage layout; a click opens the home
 * activity's storage menu.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

final class StorageFooterClickListener implements View.OnClickListener {
    private PhoneStorageApiHomeLayout layout;

    StorageFooterClickListener(PhoneStorageApiHomeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity.showStorageMenu(this.layout.activity);
    }
}
