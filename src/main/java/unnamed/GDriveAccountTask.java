package unnamed;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.single_activity.FileActivity;

/** Starts the sign-in of a cloud drive account chosen in the browser, unless it is signed in. */
public final class GDriveAccountTask {
    private final FileActivity activity;
    private final Account account;

    public GDriveAccountTask(FileActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    public void start(Void... params) {
        DriveAuthorizer authorizer = DriveAuthorizer.getInstance(activity);
        if (!authorizer.getAuthState().isSignedIn(activity)) {
            authorizer.startAuthorization(activity);
        }
    }
}
