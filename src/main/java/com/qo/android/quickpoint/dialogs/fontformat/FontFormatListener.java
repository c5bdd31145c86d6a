package com.qo.android.quickpoint.dialogs.fontformat;

/** Used to let outside code know about format changes. */
public interface FontFormatListener {

    /** @param settings the changed format settings. */
    void onChanged(FontFormatSettings settings);

}
