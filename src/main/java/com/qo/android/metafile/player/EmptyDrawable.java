/*
 * A final class with no fields or methods; its only trait is that it implements g.
 */
package com.qo.android.metafile.player;

import android.support.v4.content.g;

public final class EmptyDrawable implements g
{
}
