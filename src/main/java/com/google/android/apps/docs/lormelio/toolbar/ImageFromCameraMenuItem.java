/*
 * Camera insert item. run hides the keyboard, and 200 ms later a CameraLaunchTask starts the
 * capture. The result chain through CameraResultAction and MediaScanListener reads quickword and
 * imageEditor back from this object.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.os.Handler;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.PictureInserter;

/**
 * The visible flag tracks whether the device has a camera.
 */
public final class ImageFromCameraMenuItem implements MenuItemListener, ClickAction {
    final Quickword quickword;
    final PictureInserter imageEditor;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the item.
     */
    private Handler handler;

    @Override
    public final void onItemUpdate(MenuItem2 menuItem) {
        ((ActionMenuItem) menuItem).setVisible(PictureInserter.hasCamera(this.quickword));
    }

    public ImageFromCameraMenuItem(Quickword quickword) {
        this.quickword = quickword;
        this.imageEditor = new PictureInserter(quickword);
        this.handler = new Handler();
    }

    @Override
    public final void run() {
        this.quickword.getPageControl().hideKeyboard();
        // The delay lets the keyboard hide for 200 ms before the camera activity is started.
        this.handler.postDelayed(new CameraLaunchTask(this), 200L);
    }
}
