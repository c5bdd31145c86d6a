package com.qo.android.quickcommon.keyvalueprovider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityUtils;

/** The cross-process key/value store (KeyValueProvider) keeps numbers for the editors' processes. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueProviderTest {

  @Test
  public void aStoredNumberIsReturnedByALaterQuery() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(100, ActivityUtils.getInt(context, "actionfrom", 100));
    ActivityUtils.putInt(context, "actionfrom", 4);
    ActivityUtils.putInt(context, "pptxCounter", 2);
    ActivityUtils.putInt(context, "actionfrom", 5);
    assertEquals(5, ActivityUtils.getInt(context, "actionfrom", 100));
    assertEquals(2, ActivityUtils.getInt(context, "pptxCounter", 0));
  }
}
