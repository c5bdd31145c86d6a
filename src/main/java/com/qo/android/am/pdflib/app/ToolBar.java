/*
 * Tool bar that inflates its layout into itself, starts hidden and fades in or out over 500 ms; a
 * repeated show request schedules a message with code 1 to its handler 3 seconds later.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.qo.android.resource.ResourceHelper;

public class ToolBar extends RelativeLayout {
  ToolBarHandler handler = new ToolBarHandler(this, (byte) 0);
  public ZoomControls zoomControls;

  public ToolBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceHelper.getLayout("cer_toolbar"), this, true);
    zoomControls = (ZoomControls) findViewById(ResourceHelper.getId("cer_zoom_controls"));
    // Starts GONE, so the first setFadeVisible(true) runs the fade-in.
    setVisibility(GONE);
  }

  /**
   * Fades the tool bar in or out. When it is already shown, only the delayed hide is restarted.
   * 
   * @param visible - Should the tool bar become visible
   */
  public final void setFadeVisible(boolean visible) {
    if (visible) {
      handler.removeMessages(1);
      if (isShown()) {
        clearAnimation();
        // Already shown, so there is no new fade: the pending message 1 is replaced by one 3000 ms
        // later.
        handler.sendEmptyMessageDelayed(1, 3000);
        return;
      }
    } else {
      if (!isShown()) {
        return;
      }
    }
    AlphaAnimation fade = new AlphaAnimation(visible ? 0 : 1, visible ? 1 : 0);
    fade.setAnimationListener(new ToolBarAnimationListener(this, visible));
    // Made visible even when fading out, so the fade-out can be seen.
    setVisibility(VISIBLE);
    fade.setDuration(500);
    fade.startNow();
    startAnimation(fade);
  }
}
