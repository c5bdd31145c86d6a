package org.apache.poi.xslf.usermodel;

import android.graphics.BitmapFactory;

import com.qo.android.quickpoint.FileSource;

/**
 * A picture put into a shape: its relationship name, its source and its size. Replacing the
 * picture hands back the one it replaced in the same holder.
 */
public final class a {
    public String a;
    public FileSource b;
    public BitmapFactory.Options c;
}
