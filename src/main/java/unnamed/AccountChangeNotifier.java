/*
 * A lazily created, process-wide list of account change listeners. getInstance locks the class,
 * and register and unregister lock the instance, so any thread may call them. The context argument
 * is unused.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the screens that want to hear of account changes. */
public final class AccountChangeNotifier {
    private static AccountChangeNotifier instance;
    private final List<AccountChangeListener> listeners = new ArrayList<AccountChangeListener>();

    private AccountChangeNotifier() {
    }

    public static synchronized AccountChangeNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new AccountChangeNotifier();
        }
        return instance;
    }

    public synchronized void register(AccountChangeListener listener) {
        // Registering the same listener twice keeps one entry, matched by equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(AccountChangeListener listener) {
        listeners.remove(listener);
    }
}
