package unnamed;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.gdrive.GDriveAccount;

import java.util.ArrayList;
import java.util.List;

/** The cloud accounts added to the file browser. */
public final class AccountStore {
    private final List<Account> accounts = new ArrayList<Account>();

    public synchronized Account[] getAccounts() {
        return accounts.toArray(new Account[accounts.size()]);
    }

    public synchronized void add(Account account) {
        if (!accounts.contains(account)) {
            accounts.add(account);
        }
    }

    /** The cloud drive account, or null when none is added. */
    public synchronized GDriveAccount getGDriveAccount() {
        for (Account account : accounts) {
            if (account instanceof GDriveAccount) {
                return (GDriveAccount) account;
            }
        }
        return null;
    }
}
