package unnamed;

import android.content.Context;

import com.qo.android.filesystem.TempFileStorage;

/**
 * Sets up the app's storage for a process: the temporary storage under the given name.
 */
public final class AppConfigurator {

    private AppConfigurator() {
    }

    public static void configure(Context context, String storageName) {
        TempFileStorage.initStorage(context, storageName);
    }
}
