/*
 * Callback request screen: the fields are prefilled from stored defaults, and the send action
 * stores name and number back, sends the request on a background thread and reports the result in
 * a toast. Only status code 200 closes the screen; any other code leaves the entered text in place
 * so the user can send again.
 */
package com.google.android.libraries.googlehelp.helpactivities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.EscalationOptionsUtil;
import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.lormelio.android.R;

/**
 * Asks support to call the user back: name, phone number and problem, sent to the help server.
 * Name and number are remembered for the next request.
 */
public class ClickToCallActivity extends UpEnabledActivity {
  private EditText mName;
  private EditText mPhoneNumber;
  private EditText mDescription;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so it applies to the views inflated from the layout.
    setTheme(HelpConfig.getStyleId());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gh_click_to_call_activity);
    mName = (EditText) findViewById(R.id.gh_c2c_name);
    mPhoneNumber = (EditText) findViewById(R.id.gh_c2c_phone_number);
    mDescription = (EditText) findViewById(R.id.gh_c2c_description);
    mName.setText(EscalationOptionsUtil.getDefaultC2cName(this));
    mPhoneNumber.setText(EscalationOptionsUtil.getDefaultC2cPhoneNumber(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.gh_click_to_call_activity_actions, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.gh_menu_send) {
      final String name = mName.getText().toString();
      final String phoneNumber = mPhoneNumber.getText().toString();
      final String description = mDescription.getText().toString();
      // The stored display country is written back unchanged; only name and number take the new
      // values. They are stored before the request, so they are kept even when sending fails.
      EscalationOptionsUtil.storeDefaultC2cFields(this, name,
          EscalationOptionsUtil.getDefaultC2cDisplayCountry(this), phoneNumber);
      final GoogleHelpHttpClient client = new GoogleHelpHttpClient(this);
      // The network call runs off the main thread; executeOnExecutor with the thread pool lets it
      // run alongside other AsyncTasks instead of waiting in the default serial queue.
      new AsyncTask<Void, Void, Integer>() {
        @Override
        protected Integer doInBackground(Void... arg0) {
          return client.sendClickToCallRequest(name, phoneNumber, description);
        }

        @Override
        protected void onPostExecute(Integer statusCode) {
          // onPostExecute runs on the main thread, so the toast and finish are called there.
          boolean sent = statusCode == 200;
          Toast.makeText(ClickToCallActivity.this,
              getString(sent ? R.string.gh_c2c_request_sent : R.string.gh_fetching_failed),
              Toast.LENGTH_SHORT).show();
          if (sent) {
            finish();
          }
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
