/*
 * Ties an Android ZoomControls widget to a ZoomLevels model. Button clicks reach ZoomInListener or
 * ZoomOutListener, which post message 9 or 10 with arg1 of 1 or -1 to the handler after 200 ms;
 * handleMessage then steps the level, calls onZoomUpdated and restarts the idle timer. Two
 * java.util.Timer fields drive ZoomIdleTask and ZoomHideTask after 3000 ms on timer threads,
 * reaching the model through the package-private zoomLevels field. onTouch tracks taps on the
 * controls and posts message 11 through sendHideMessage.
 */
package com.qo.android.quickcommon.zoom;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import com.qo.logger.Logger2;

import java.util.Timer;

/**
 * Connects the zoom in and zoom out buttons to the zoom levels.
 */
public final class ZoomButtonController {

    /**
     * Package-private so the listeners can post 9 and 10 to it; onTouch also removes pending 11
     * messages from it.
     */
    Handler handler;

    // The timer used to signal a zoom timeout after a delay
    Timer idleTimer = new Timer();

    /**
     * Null after the no-argument constructor; handleMessage and both timer tasks check for that
     * before use.
     */
    final ZoomLevels zoomLevels;

    // The timer used to hide the zoom controls after a delay
    private Timer hideTimer = new Timer();

    private final View.OnClickListener zoomInListener;

    private final View.OnClickListener zoomOutListener;

    private float downY;

    private float downX;

    /**
     * Becomes true once a touch strays more than 10 px from its down point, which stops the
     * following up from counting as a tap.
     */
    private boolean moved = false;

    private boolean showing = false;

    private ZoomControls zoomControls;

    public ZoomButtonController() {
        new Thread();
        zoomLevels = null;
        zoomInListener = null;
        zoomOutListener = null;
    }

    public ZoomButtonController( ZoomLevels zoomLevels, Handler handler, ZoomControls zoomControls ) {
        new Thread();
        this.zoomLevels = zoomLevels;
        this.handler = handler;
        this.zoomControls = zoomControls;

        zoomInListener = new ZoomInListener( this );
        zoomOutListener = new ZoomOutListener( this );
        // The controls start hidden, and the button enablement is set for the starting index
        // before any click arrives.
        this.zoomControls.hide();
        this.zoomControls.setOnZoomInClickListener( zoomInListener );
        this.zoomControls.setOnZoomOutClickListener( zoomOutListener );
        updateZoomButtons( zoomLevels.getZoomIndex() );
    }

    public final void setControlsVisible( final boolean b ) {
        // Cancelling first means a hide discards any pending hide task, and a show restarts the
        // 3000 ms countdown.
        if ( hideTimer != null ) {
            hideTimer.cancel();
        }
        if ( b ) {
            zoomLevels.setControlsVisibility( View.VISIBLE );

            if ( hideTimer != null ) {
                hideTimer.cancel();
            }
            // A cancelled Timer accepts no new tasks, so each show needs a fresh one; ZoomHideTask
            // then calls onControlsTimeout.
            hideTimer = new Timer();
            hideTimer.schedule( new ZoomHideTask( this ), 3000 );
        }
        else {
            showing = false;
            zoomLevels.setControlsVisibility( View.INVISIBLE );
        }
    }

    /**
     * Hide the zoom controls.
     **/
    public final void hideControls( final boolean keepControlsVisible ) {

        // Does nothing without a widget; otherwise the widget is hidden only if shown, but the
        // model is told to go invisible either way.
        if ( zoomControls != null ) {
            if ( zoomControls.isShown() ) {
                zoomControls.setFocusableInTouchMode( false );
                zoomControls.hide();
                Logger2.verbose( "TESTPOINT ZoomControl is hidden" );
            }

            setControlsVisible( false );
        }
    }

    /**
     * Restarts the timer that signals a zoom timeout.
     */
    public final void scheduleIdleTimeout() {
        if ( idleTimer != null ) {
            idleTimer.cancel();
        }
        // As with the hide timer, a new Timer is required after cancel; calls within 3 s keep
        // pushing the ZoomIdleTask back, so only the last one fires.
        idleTimer = new Timer();
        idleTimer.schedule( new ZoomIdleTask( this ), 3000 );
    }

    /**
     * Use the handler to send a "hide" message.
     */
    public final void sendHideMessage() {
        Message message = new Message();
        message.what = 11;
        // Even with zero delay the message is queued rather than handled inline, so an ACTION_DOWN
        // in onTouch can still remove it.
        handler.sendMessageDelayed( message, 0 );
    }

    public final void handleMessage( final Message message ) {
        try {
            if ( zoomLevels != null ) {
                if ( message.what == 9 ) {
                    // Get the current zoom level index if zoom level index is set explicitly
                    if ( zoomLevels.getZoomIndex() == 100 ) {
                        // Free zoom is snapped to a level first and setZoomIndex clears any
                        // target, e.g. levels 0.5, 1, 2 and currentZoom 1.5 give index 1, so a
                        // zoom in moves to index 2.
                        zoomLevels.setZoomIndex( zoomLevels.findLevelIndex( zoomLevels.currentZoom ) );
                    }
                    // The check is repeated here because the model may have changed during the 200
                    // ms the message waited.
                    if ( zoomLevels.canZoomIn() ) {
                        zoomLevels.stepZoom( message.arg1 );
                    } // else no-op
                }
                else if ( message.what == 10 ) {
                    // Get the current zoom level index if zoom level index is set explicitly
                    if ( zoomLevels.getZoomIndex() == 100 ) {
                        zoomLevels.setZoomIndex( zoomLevels.findLevelIndex( zoomLevels.currentZoom ) );
                    }
                    if ( zoomLevels.canZoomOut() ) {
                        zoomLevels.stepZoom( message.arg1 );
                    } // else no-op
                }

                // Any other what value skips the step but still notifies the model and restarts
                // the idle timer.
                zoomLevels.onZoomUpdated();

                scheduleIdleTimeout();
            }
        }
        catch ( Throwable t ) {
            Logger2.debugDeprecated( "Exception in zoom: " + String.valueOf( t ) );
        }
    }

    public final void updateZoomButtons( final int zlevelIndex ) {
        Logger2.debugDeprecated( "hide unusable plus minus. czl=" + zlevelIndex );
        final int zlevelCount = zoomLevels.getLevelCount();
        Logger2.debugDeprecated( "hide unusable plus minus. zls=" + zlevelCount );
        // disable plus/minus if at min/max zoom level
        int index = zlevelIndex;
        // Index 100 means free zoom, so the nearest level from findLevelIndex replaces the passed
        // index.
        if ( zoomLevels.getZoomIndex() == 100 ) {
            index = zoomLevels.findLevelIndex( zoomLevels.currentZoom );
        }

        // With a target zoom the ends of the level table decide; a target equal to an end level
        // enables both buttons.
        if ( zoomLevels.targetZoom != -1 ) {
            int tempCount = zoomLevels.levels.length;
            if ( zoomLevels.targetZoom < zoomLevels.levels[0] ) {
                zoomControls.setIsZoomOutEnabled( false );
                Logger2.verbose( "TESTPOINT ZoomControl can't zoom out" );
                zoomControls.setIsZoomInEnabled( true );
            }
            else if ( zoomLevels.targetZoom > zoomLevels.levels[tempCount - 1] ) {
                zoomControls.setIsZoomOutEnabled( true );
                zoomControls.setIsZoomInEnabled( false );
                Logger2.verbose( "TESTPOINT ZoomControl can't zoom in" );
            }
            else {
                zoomControls.setIsZoomOutEnabled( true );
                zoomControls.setIsZoomInEnabled( true );
            }
        }
        else {
            // For example with 3 levels, index 2 disables zoom in and index 0 disables zoom out;
            // with one level, index 0 disables both.
            if ( index == zoomLevels.getLevelCount() - 1 ) {
                zoomControls.setIsZoomInEnabled( false );
                Logger2.verbose( "TESTPOINT ZoomControl can't zoom in" );
            }
            else {
                zoomControls.setIsZoomInEnabled( true );
            }

            if ( index == 0 ) {

                zoomControls.setIsZoomOutEnabled( false );
                Logger2.verbose( "TESTPOINT ZoomControl can't zoom out" );
            }
            else {
                zoomControls.setIsZoomOutEnabled( true );
            }
        }
    }

    public final void dispatchTouch( final MotionEvent e ) {
        zoomControls.onTouchEvent( e );
    }

    public final boolean onTouch( final MotionEvent e ) {

        final float x = e.getX();
        final float y = e.getY();

        dispatchTouch( e );

        switch ( e.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages( 11 );
                moved = false;
                downX = x;
                downY = y;
                break;

            case MotionEvent.ACTION_UP:
                // a tap without movement sends the hide message
                if ( !moved ) {
                    sendHideMessage();
                }
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = (int) Math.abs( downX - x );
                final int deltaY = (int) Math.abs( downY - y );
                // The larger axis distance decides, e.g. 6 px across and 12 px down counts as a
                // move.
                if ( Math.max( deltaX, deltaY ) > 10 ) {
                    moved = true;
                }
                break;
        }
        // Returns false for every action, so the caller still sees the event as unconsumed.
        return false;
    }

    public final ZoomLevels getZoomLevels() {
        return zoomLevels;
    }
}
