/*
 * STAND-IN for the cloud drive's "create file" screen: shows the new document's title and, on
 * Save, puts the written contents into the account's folder under that title (a number is added
 * when the name is taken); returns its DriveId under "response_drive_id".
 */
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

public class DriveSaveActivity extends Activity {
  static final String EXTRA_CONTENTS = "contents";
  static final String EXTRA_TITLE = "title";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    final File contents = new File(getIntent().getStringExtra(EXTRA_CONTENTS));
    final EditText title = new EditText(this);
    title.setText(getIntent().getStringExtra(EXTRA_TITLE));
    Button save = new Button(this);
    save.setText(com.lormelio.android.R.string.drive_standin_save);
    save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String name = title.getText().toString().trim().replace('/', '_');
        File target = new File(contents.getParentFile(), name);
        int dot = name.lastIndexOf('.');
        for (int n = 1; target.exists(); n++) {
          target = new File(contents.getParentFile(), dot > 0
              ? name.substring(0, dot) + " (" + n + ")" + name.substring(dot)
              : name + " (" + n + ")");
        }
        if (contents.renameTo(target)) {
          setResult(RESULT_OK, new Intent().putExtra("response_drive_id",
              new DriveId(target.getName())));
        }
        finish();
      }
    });
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(title);
    layout.addView(save);
    setContentView(layout);
  }
}
