package com.qo.android.quickcommon.zoom;

import android.os.Message;
import android.view.View;

import com.qo.logger.Logger2;

/**
 * Class to respond to the zoom - button.
 * 
 */
final class ZoomOutListener implements View.OnClickListener {

    private ZoomButtonController controller;

    ZoomOutListener( ZoomButtonController zoomButtonController ) {
        controller = zoomButtonController;
    }

    /**
     * A free zoom is snapped to a level index before canZoomOut compares indexes. The step is
     * posted 200 ms later as message 10 with arg1 -1. The idle timer is cancelled so no timeout
     * fires in between; handleMessage restarts it.
     */
    public final void onClick( final View v ) {
        // Get the current zoom level index if zoom level index is set explicitly
        if ( controller.zoomLevels.getZoomIndex() == 100 ) {
            controller.zoomLevels.setZoomIndex( controller.zoomLevels.findLevelIndex( controller.zoomLevels.currentZoom ) );
        }
        if ( controller.zoomLevels.canZoomOut() ) {
            final int whatPressed = 10; // zoom out message
            final int onZoomButtonPressed = -1;

            // Cancel the pending idle timeout before zooming.
            if ( controller.idleTimer != null ) {
                controller.idleTimer.cancel();
            }
            Logger2.debug( "onZoomButtonPressed " + onZoomButtonPressed + " whatPressed " + whatPressed );
            controller.zoomLevels.onZoomPressed();
            final Message m = new Message();
            m.what = whatPressed;
            m.arg1 = onZoomButtonPressed;
            final boolean sendMessageDelayed = controller.handler.sendMessageDelayed( m, 200 );
            Logger2.debug( "onZoomButtonPressed end " + m + " sendMessageDelayed " + sendMessageDelayed );
        }
    }
}
