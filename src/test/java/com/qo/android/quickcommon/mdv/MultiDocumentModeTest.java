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
import com.qo.android.quickpoint.Quickpoint;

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

/**
 * Multi-document mode: documents get editor slots, load in the slot editors, show in the grid and
 * can be closed.
 */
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

  @Test
  public void eachPresentationLoadsInTheSlotEditorItIsRoutedTo() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<DocumentSwitcherActivity> switcher = null;
    for (int n = 1; n <= 2; n++) {
      File file = new File(app.getFilesDir(), "deck" + n + ".ppt");
      try (java.io.InputStream in = getClass().getResourceAsStream("/slides/deck.ppt")) {
        java.nio.file.Files.copy(in, file.toPath());
      }
      Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
      if (switcher == null) {
        switcher = Robolectric.buildActivity(DocumentSwitcherActivity.class, view).setup();
      } else {
        switcher.newIntent(view);
      }
      Intent slot = shadowOf(switcher.get()).getNextStartedActivityForResult().intent;
      assertEquals("com.qo.android.quickpoint.mdv.Quickpoint" + n, slot.getComponent().getClassName());
      final Quickpoint editor = Robolectric.buildActivity(
          Class.forName(slot.getComponent().getClassName()).asSubclass(Quickpoint.class), slot).setup().get();
      for (int i = 0; i < 500 && !(editor.getDocument() != null && editor.getDocument().isReady()); i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(2, editor.getDocument().getSlideCount());
      assertEquals(Uri.fromFile(file), editor.getIntent().getData());
    }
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
