/*
 * Builds a contact form at run time from a serialized Envelope passed in the intent: each visible
 * entry becomes a label and a text field tagged with the entry's code, or with its title when
 * there is no code. The send action turns the fields into key and value entries in form order,
 * submits them on a background thread, and closes the screen only when the submit returns true.
 */
package com.google.android.libraries.googlehelp.helpactivities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.common.ProtoUtil;
import com.google.android.libraries.googlehelp.proto.MobileRequestDetails.ProductSpecificDataEntry;
import com.google.config.messages.Envelope;
import com.google.config.messages.Profile;
import com.lormelio.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The support contact form the help server configured (the "contact_form" extra, a serialized
 * Envelope): one text field per form entry, sent to the help server.
 */
public class ContactActivity extends UpEnabledActivity {
  private static final String TAG = "GOOGLEHELP_ContactActivity";

  /**
   * Fields in the order their entries appear in the Envelope; the send action reads them in this
   * order.
   */
  private final List<EditText> mFields = new ArrayList<EditText>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(HelpConfig.getStyleId());
    super.onCreate(savedInstanceState);
    LinearLayout form = new LinearLayout(this);
    form.setOrientation(LinearLayout.VERTICAL);
    int padding = getResources().getDimensionPixelSize(R.dimen.gh_contact_form_padding);
    form.setPadding(padding, padding, padding, padding);
    try {
      // If the bytes do not parse, the IOException is logged and the screen shows the fields added
      // so far, possibly none; sending then submits only those.
      Envelope contactForm = Envelope.parseFrom(getIntent().getByteArrayExtra("contact_form"));
      for (Profile entry : contactForm.entries) {
        // Null entries and entries marked hidden get no field; hidden is a Boolean, so null counts
        // as visible.
        if (entry == null || (entry.hidden != null && entry.hidden)) {
          continue;
        }
        TextView label = new TextView(this);
        label.setText(entry.title);
        form.addView(label);
        EditText field = new EditText(this);
        field.setHint(entry.summary);
        // The tag becomes the key sent for this field.
        field.setTag(entry.code != null ? entry.code : entry.title);
        form.addView(field);
        mFields.add(field);
      }
    } catch (IOException e) {
      Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
    }
    // The form is wrapped in a ScrollView so forms taller than the screen can scroll.
    ScrollView scrollView = new ScrollView(this);
    scrollView.addView(form);
    setContentView(scrollView);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.gh_contact_activity_actions, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.gh_menu_send) {
      final List<ProductSpecificDataEntry> values = new ArrayList<ProductSpecificDataEntry>();
      for (EditText field : mFields) {
        // String.valueOf turns a null tag into the text "null", which is then sent as the key.
        values.add(ProtoUtil.newProductSpecificDataEntry(
            String.valueOf(field.getTag()), field.getText().toString()));
      }
      final GoogleHelpHttpClient client = new GoogleHelpHttpClient(this);
      // The submit runs on the thread pool, and onPostExecute shows the result on the main thread.
      new AsyncTask<Void, Void, Boolean>() {
        @Override
        protected Boolean doInBackground(Void... arg0) {
          return client.submitContactForm(values);
        }

        @Override
        protected void onPostExecute(Boolean sent) {
          Toast.makeText(ContactActivity.this,
              getString(sent ? R.string.gh_contact_form_sent : R.string.gh_fetching_failed),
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
