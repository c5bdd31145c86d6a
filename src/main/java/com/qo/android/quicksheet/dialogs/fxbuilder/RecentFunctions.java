/*
 * Keeps up to ten recently used function names, newest first, as one "|"-joined preference string
 * under "Recent_functions". Adding a name rewrites the whole string, and reading splits it back
 * into an array.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;

import com.qo.android.utils.PrefsHelper;

public final class RecentFunctions {
    private final Context context;

    public RecentFunctions(FunctionPicker fxBuilderDialog, Context context) {
        this.context = context;
    }

    /**
     * Writes function first, then at most the first nine stored entries, skipping any equal to it;
     * adding "B" to "A|B|C" stores "B|A|C".
     */
    public final void addRecentFunction(String function) {
        int i = 10;
        String[] functions = getRecentFunctions();
        StringBuffer build = new StringBuffer();
        // With fewer than ten stored, every old entry is kept; an empty store splits to one empty
        // string, so the first add "SUM" stores "SUM|", which later reads back as just "SUM".
        if (functions.length < 10) {
            i = functions.length + 1;
        }
        build.append(function);
        for (int i2 = 0; i2 < i - 1; i2++) {
            if (!functions[i2].equals(function)) {
                build.append("|");
                build.append(functions[i2]);
            }
        }
        PrefsHelper.putString(this.context, "Recent_functions", build.toString());
    }

    public final String[] getRecentFunctions() {
        // String.split drops trailing empty strings, but an empty preference still yields a
        // one-element array holding "".
        return PrefsHelper.getString(this.context, "Recent_functions", "").split("\\|");
    }

    public final boolean hasRecentFunctions() {
        // Overwrites the stored list with an empty string and returns whatever putStringAndWait
        // reports; it never reads the list.
        return PrefsHelper.putStringAndWait(this.context, "Recent_functions", "");
    }
}
