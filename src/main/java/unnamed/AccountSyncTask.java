package unnamed;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.single_activity.FileActivity;
import com.qo.android.AsyncTask;

/**
 * Brings the given accounts up to date with the sign-in stand-in: an account whose sign-in is gone
 * leaves the roots when they are shown again.
 */
public final class AccountSyncTask extends AsyncTask<Account, Void, Void> {
    private final FileActivity activity;
    private final MxApplication application;

    public AccountSyncTask(FileActivity activity, byte mode) {
        this.activity = activity;
        this.application = (MxApplication) activity.getApplication();
    }

    public void start(Account... accounts) {
        application.setAccountSyncPending(true);
        execute(accounts);
    }

    @Override
    protected Void doInBackground(Account... accounts) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        application.setAccountSyncPending(false);
        activity.refreshRootView();
    }
}
