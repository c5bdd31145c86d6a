package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.qo.android.filesystem.TempFileStorage;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The kill screen ends the editor processes recorded in pid files and cleans the temp storage. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillAppsTest.SignalRecorder.class)
public class KillAppsTest {

  /** The device's process signals: they are recorded. */
  @Implements(Process.class)
  public static class SignalRecorder {
    static final List<Integer> signalled = new ArrayList<Integer>();

    @Implementation
    protected static void sendSignal(int pid, int signal) {
      signalled.add(pid);
    }
  }

  private static void writePid(File dir, String prefix, int pid) throws Exception {
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, prefix + ".pid")))) {
      out.writeInt(pid);
    }
  }

  @Test
  public void recordedEditorProcessesAreEndedAndTheirFilesCleaned() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // As in a new process: the temp storage belongs to this application (static state outlives a
    // test here, and the application sets the storage up once).
    TempFileStorage.cleanup();
    TempFileStorage.initStorage(app, "qo");
    writePid(app.getFilesDir(), "qw", 4242);
    writePid(app.getFilesDir(), "qpdf", 4343);

    WaitingKillAppsActivity activity = Robolectric.buildActivity(WaitingKillAppsActivity.class).setup().get();
    long end = System.currentTimeMillis() + 10000;
    while (!activity.isFinishing() && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }

    assertTrue(activity.isFinishing());
    assertEquals(2, SignalRecorder.signalled.size());
    assertTrue(SignalRecorder.signalled.contains(4242) && SignalRecorder.signalled.contains(4343));
    assertFalse(new File(app.getFilesDir(), "qw.pid").exists());
    assertFalse(new File(app.getFilesDir(), "qpdf.pid").exists());
  }
}
