/*
 * Wraps another ResultReceiver and forwards each result to it with a remapped code. Code 1 becomes
 * 3 and 2 stays 2, while 0 and any other code become 1.
 */
package com.qo.android.dialogs.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class ExtMenuItemAction$3 extends ResultReceiver {
  private ResultReceiver targetReceiver;

  ExtMenuItemAction$3(ExtMenuItemHost host, Handler handler, ResultReceiver receiver) {
    super(null);
    this.targetReceiver = receiver;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle bundle) {
    // Translates the result code before forwarding it; -1 passes through as 1 unrecorded
    int newCode = 1;
    if (resultCode != -1) {
      switch (resultCode) {
        case 0:
          // For code 0 the forwarded bundle also carries -1 under both FG and BG.
          bundle.putInt("FG", -1);
          bundle.putInt("BG", -1);
          break;
        case 1:
          newCode = 3;
          break;
        case 2:
          newCode = 2;
          break;
        default:
          break;
      }

      // Records the incoming code, not the remapped one.
      ExtMenuItemHost.lastResultCode = resultCode;
    }
    this.targetReceiver.send(newCode, bundle);
  }
}
