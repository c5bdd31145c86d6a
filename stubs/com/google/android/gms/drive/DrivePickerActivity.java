/*
 * STAND-IN for the cloud drive's "open file" screen: lists the documents of the account's
 * folder whose type is one of the given MIME types; picking one returns its DriveId under
 * "response_drive_id".
 */
package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DrivePickerActivity extends Activity {
  static final String EXTRA_ACCOUNT = "accountName";

  private final List<String> names = new ArrayList<String>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    String[] mimeTypes = getIntent().getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
    List<String> wanted = mimeTypes == null ? null : Arrays.asList(mimeTypes);
    File[] files = DriveApi.folder(this, getIntent().getStringExtra(EXTRA_ACCOUNT)).listFiles();
    for (File file : files == null ? new File[0] : files) {
      // The type is guessed from the file name's extension by i.c() rather than read from stored
      // metadata as on Drive, and dot-named scratch files of unfinished writes are hidden.
      if (file.isFile() && !file.getName().startsWith(".")
          && (wanted == null || wanted.contains(new i(file).c()))) {
        names.add(file.getName());
      }
    }
    Collections.sort(names);
    ListView list = new ListView(this);
    list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("response_drive_id",
            new DriveId(names.get(position))));
        finish();
      }
    });
    setContentView(list);
  }
}
