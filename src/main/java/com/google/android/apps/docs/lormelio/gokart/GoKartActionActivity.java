package com.google.android.apps.docs.lormelio.gokart;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity for GoKart actions.
 *
 * This activity picks and authorizes a Google account and provides protected
 * access to the GoKartAccessor object so that subclasses can perform GoKart
 * actions in {@link #startAction(int)}.
 */
@SuppressWarnings("javadoc")
public abstract class GoKartActionActivity extends FragmentActivity {
  /**
   * Request codes 45000 to 45003 must stay distinct: onActivityResult routes by them, and
   * subclasses share the last two.
   */
  private static final int REQUEST_CHOOSE_ACCOUNT = 45000;
  private static final int REQUEST_AUTHORIZE_ACCOUNT = 45001;
  /** Request code used when the action is started or retried. */
  protected static final int REQUEST_START_ACTION = 45002;
  /** Request code of the GoKart activity that performs the action. */
  protected static final int REQUEST_GOKART_ACTION = 45003;

  protected GoKartAccessor actionHelper;
  protected String accountName;

  /**
   * To be overridden by the subclasses to perform GoKart actions after the user
   * is authorized.
   */
  protected abstract void startAction(int requestId);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Any finish() without a later setResult reports RESULT_CANCELED to the caller.
    setResult(RESULT_CANCELED);

    actionHelper = new GoKartAccessor();

    // A recreated activity only restores accountName; it starts no new chooser or authorization.
    if (savedInstanceState != null) {
       accountName = savedInstanceState.getString("accountName");
    } else {
      // use the first Google account, or let the user choose one if there is none
      Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");

      if (accounts.length == 0) {
        // start account chooser activity
        startActivityForResult(newAccountChooserIntent(), REQUEST_CHOOSE_ACCOUNT);
      } else {
        // With at least one Google account, the first one is used without asking.
        authorizeAccount(accounts[0].name);
      }
    }
  }

  /** Lets the user choose an account again. */
  void chooseAccount() {
    // Unlike the first pick, a name chosen here is stored and the action starts directly, without
    // authorizeAccount.
    startActivityForResult(newAccountChooserIntent(), REQUEST_AUTHORIZE_ACCOUNT);
  }

  /** Saves the state of the selected account. */
  @Override
  protected void onSaveInstanceState(Bundle out) {
    super.onSaveInstanceState(out);
    out.putString("accountName", accountName);
  }

  /** Creates and returns a new account chooser intent */
  static Intent newAccountChooserIntent() {
    // Offers only Google accounts. With alwaysPromptForAccount false, a single matching account
    // can be returned without a prompt.
    return AccountManager.newChooseAccountIntent(null, null,
        new String[] { "com.google" }, false, null, null, null, null);
  }

  /**
   * Authorizes the given account through the GoKart accessor.
   *
   * @param account account to be authorized.
   */
  private void authorizeAccount(String account) {
    accountName = account;
    actionHelper.connectOrPrompt(this, account,
        new ActionRunnable(this), new FinishOnDismissListener(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CHOOSE_ACCOUNT:
        if (resultCode == RESULT_OK) {
          authorizeAccount(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        } else {
          finish();
        }
        break;
      case REQUEST_AUTHORIZE_ACCOUNT:
        if (resultCode == RESULT_OK) {
          accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
          startAction(REQUEST_START_ACTION);
        } else {
          finish();
        }
        break;
      // The action passes this code for retries; a successful result runs it again, and any other
      // result finishes.
      case REQUEST_START_ACTION:
        if (resultCode == RESULT_OK) {
          // Retry the action.
          startAction(REQUEST_START_ACTION);
        } else {
          finish();
        }
        break;
      default:
        // Other codes, including REQUEST_GOKART_ACTION, go to FragmentActivity.
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }
}
