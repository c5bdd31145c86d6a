/*
 * Maps resource names used in storage definitions to Android drawable and string resource IDs,
 * filled once by a static initializer.
 */
package com.qo.android.filesystem;

import com.lormelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains Android resource IDs for resources present in storage definitions
 */
public final class StorageResourceIds {
    private static final Map<String, Integer> drawableIds = new HashMap<String, Integer>();
    private static final Map<String, Integer> stringIds = new HashMap<String, Integer>();
    static {
        drawableIds.put("internal_storage", R.drawable.internal_storage);
        drawableIds.put("sd_card", R.drawable.sd_card);
        drawableIds.put("usb", R.drawable.usb);

        stringIds.put("text_internal_storage", R.string.text_internal_storage);
        stringIds.put("text_internal_storage_itemized", R.string.text_internal_storage_itemized);
        stringIds.put("text_sd_card", R.string.text_sd_card);
        stringIds.put("text_sd_card_itemized", R.string.text_sd_card_itemized);
        stringIds.put("text_usb_storage", R.string.text_usb_storage);
        stringIds.put("text_usb_storage_itemized", R.string.text_usb_storage_itemized);
    }

    public static int getStringResId(String resName) {
        // Unboxing the map lookup means a name not listed above throws NullPointerException rather
        // than returning a default.
        return stringIds.get(resName);
    }

    public static int getDrawableResId(String resName) {
        // Same lookup for drawables; "usb" gives R.drawable.usb, and an unknown name throws
        // NullPointerException.
        return drawableIds.get(resName);
    }
}
