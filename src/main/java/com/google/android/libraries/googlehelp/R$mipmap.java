/*
 * Holds a single int constant, 2130903040, named lormelio.
 */
package com.google.android.libraries.googlehelp;

public final class R$mipmap
{

    public static final int lormelio = 2130903040;

    public R$mipmap()
    {
    }
}
