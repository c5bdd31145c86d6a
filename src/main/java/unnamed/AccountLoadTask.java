/*
 * Loads the accounts through the application's account store in doInBackground, then asks the
 * activity to refresh its roots.
 */
package unnamed;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.single_activity.FileActivity;
import com.qo.android.AsyncTask;

/** Reads the stored accounts in the background, then shows the roots again. */
public final class AccountLoadTask extends AsyncTask<Void, Void, Account[]> {
    private final FileActivity activity;

    public AccountLoadTask(FileActivity activity) {
        this.activity = activity;
    }

    public void start(Void... params) {
        execute(params);
    }

    @Override
    protected Account[] doInBackground(Void... params) {
        // The application must be an MxApplication, or the cast throws.
        return ((MxApplication) activity.getApplication()).getAccountStore().getAccounts();
    }

    @Override
    protected void onPostExecute(Account[] accounts) {
        // The loaded array is not used here; only the refresh runs.
        activity.refreshRootView();
    }
}
