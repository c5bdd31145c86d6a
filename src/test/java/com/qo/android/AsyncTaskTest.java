/*
 * Checks the task class through a subclass whose worker blocks on a latch until the test counts it
 * down, so each test decides when doInBackground can finish. The worker records its own thread,
 * and the main-thread callbacks record the posted result, the thread they ran on and whether a
 * cancel arrived. Each test then drains Robolectric's main looper in a loop until those fields are
 * set.
 */
package com.qo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's background task, which loading and saving documents run on: the work runs off the
 * main thread and its result comes back on it; a cancelled task reports the cancel instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncTaskTest {

    /**
     * The worker writes worker, and main-looper callbacks write the other fields; the test reads
     * them only after get or after its polling loop.
     */
    static final class Task extends AsyncTask<String, Void, String> {
        final CountDownLatch release = new CountDownLatch(1);
        Thread worker;
        String posted;
        Thread postedOn;
        boolean cancelled;

        @Override
        protected String doInBackground(String... params) {
            worker = Thread.currentThread();
            try {
                // The wait ends after five seconds even without countDown, so a worker that is
                // never released still returns; the boolean result of await is ignored.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The cancel test is meant to reach this through cancel(true) interrupting the
                // wait; it only checks that "DOC" is never posted, so this value is not asserted
                // on.
                return "interrupted";
            }
            return params[0].toUpperCase();
        }

        @Override
        protected void onPostExecute(String result) {
            posted = result;
            postedOn = Thread.currentThread();
        }

        @Override
        protected void onCancelled() {
            cancelled = true;
        }
    }

    @Test
    public void resultComesBackOnTheMainThread() throws Exception {
        Task task = new Task();
        task.execute("doc");
        task.release.countDown();
        // get blocks the test thread until doInBackground returns, but onPostExecute is still a
        // queued main-looper message at that point, which the loop below drains.
        assertEquals("DOC", task.get(5, TimeUnit.SECONDS));
        // the result is posted once the worker has finished; wait for it on the main looper
        for (int i = 0; i < 500 && task.posted == null; i++) {
            Thread.sleep(10);
            // Each round sleeps 10 ms and then runs the queued main-looper messages; after 500
            // rounds (about five seconds) the loop stops and the asserts below report the failure.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("DOC", task.posted);
        assertSame(Looper.getMainLooper().getThread(), task.postedOn);
        // A different thread shows that the work did not run on the main looper.
        assertNotSame(task.postedOn, task.worker);
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    @Test
    public void cancelledTaskReportsTheCancelOnly() throws Exception {
        Task task = new Task();
        task.execute("doc");
        // The cancel comes right after execute, while the worker is still held on the latch
        // because release is never counted down here.
        assertTrue(task.cancel(true));
        for (int i = 0; i < 500 && !task.cancelled; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(task.isCancelled());
        assertTrue(task.cancelled);
        // Any posted value other than "DOC" passes, including null.
        assertFalse("doc".toUpperCase().equals(task.posted));
    }
}
