/*
 * Click action that opens the system content picker for images and passes the result to
 * GalleryResultAction, which reads quickword and imageEditor from this item.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Intent;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.PictureInserter;

public final class ImageFromGalleryMenuItem implements ClickAction {
    final Quickword quickword;
    final PictureInserter imageEditor;

    public ImageFromGalleryMenuItem(Quickword quickword) {
        this.quickword = quickword;
        this.imageEditor = new PictureInserter(quickword);
    }

    @Override
    public final void run() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, which
        // GalleryResultAction needs when it calls openInputStream.
        intent.addCategory("android.intent.category.OPENABLE");
        Quickword.getInstance().getActivityResultHandler().startActivityForResult2(intent, new GalleryResultAction(this));
    }
}
