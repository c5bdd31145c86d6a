/*
 * Loads an image span's drawable on a worker thread. If the page for key is no longer visible, it
 * resets span.state to 0 under lock and returns. Otherwise it reuses the drawable when one is
 * still referenced and state is 2. If not, it creates one, caches it under lock and asks the
 * listener to invalidate.
 */
package com.qo.android.quickword;

import android.graphics.drawable.Drawable;

final class ImageLoadTask implements Runnable {

    private QWImageSpan span;
    private long key;
    private float scale;
    private Object lock;

    ImageLoadTask(QWImageSpan span, long key, Object lock, float scale) {
        this.span = span;
        this.key = key;
        this.lock = lock;
        this.scale = scale;
    }

    public final void run() {
        if (!this.span.backgroundLoadingListener.isPageVisible(this.key)) {
            synchronized (this.lock) {
                this.span.state = 0;
            }
            return;
        }
        Drawable drawable = (Drawable) this.span.drawableRef.get();
        boolean cached = drawable != null && this.span.state == 2;
        if (!cached) {
            // span.loadScale wins when it is positive; otherwise the task's own scale is used. For
            // example, loadScale 0 with scale 1.5 loads at 1.5.
            drawable = this.span.createDrawable(this.span.loadScale > 0 ? this.span.loadScale : this.scale);
            synchronized (this.lock) {
                // Caching happens under the shared lock, the same lock used for the state reset
                // above.
                this.span.cacheDrawable(drawable, this.scale);
            }
            this.span.backgroundLoadingListener.invalidate();
        }
    }
}
