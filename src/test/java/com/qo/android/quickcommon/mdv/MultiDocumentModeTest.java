package com.qo.android.quickcommon.mdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormelio.android.R;
import com.qo.android.quickcommon.mdv.ui.DocumentSwitcherActivity;
import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppStartup;
import unnamed.DocumentItem;

/** Multi-document mode: documents get editor slots, show in the grid and can be closed. */
@RunWith(RobolectricTestRunner.class)
public class MultiDocumentModeTest {
  static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

  private static Intent view(File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(file), PPTX);
    return intent;
  }

  private static void collectTitles(View view, List<String> titles) {
    if (view.getId() == R.id.mdv_item_title) {
      titles.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTitles(((ViewGroup) view).getChildAt(i), titles);
      }
    }
  }

  @Test
  public void twoDocumentsGetTwoSlotsShowInTheGridAndOneCloses() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File first = new File(app.getFilesDir(), "first.pptx");
    File second = new File(app.getFilesDir(), "second.pptx");
    first.createNewFile();
    second.createNewFile();

    ActivityController<DocumentSwitcherActivity> switcher =
        Robolectric.buildActivity(DocumentSwitcherActivity.class, view(first)).setup();
    Intent editor = shadowOf(app).getNextStartedActivity();
    assertEquals("com.qo.android.quickpoint.mdv.Quickpoint1", editor.getComponent().getClassName());
    assertEquals(Uri.fromFile(first), editor.getData());

    switcher.newIntent(view(second));
    editor = shadowOf(app).getNextStartedActivity();
    assertEquals("com.qo.android.quickpoint.mdv.Quickpoint2", editor.getComponent().getClassName());

    List<DocumentItem> open = AppStartup.getOpenDocuments(app);
    assertEquals(2, open.size());
    assertEquals("com.qo.android.quickpoint.mdv.Quickpoint1", open.get(0).activityName);
    assertEquals("com.qo.android.quickpoint.mdv.Quickpoint2", open.get(1).activityName);

    MultiDocumentViewActivity grid = Robolectric.buildActivity(MultiDocumentViewActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    List<String> titles = new ArrayList<String>();
    collectTitles(grid.getWindow().getDecorView(), titles);
    assertEquals(2, titles.size());
    assertTrue(titles.contains("first.pptx") && titles.contains("second.pptx"));

    ViewGroup cell = (ViewGroup) findTitle(grid.getWindow().getDecorView(), "first.pptx").getParent();
    cell.findViewById(R.id.mdv_item_close).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    open = AppStartup.getOpenDocuments(app);
    assertEquals(1, open.size());
    assertEquals(Uri.fromFile(second).toString(), open.get(0).uri);
    assertTrue(grid.isFinishing());
  }

  private static View findTitle(View view, String text) {
    if (view.getId() == R.id.mdv_item_title && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findTitle(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
