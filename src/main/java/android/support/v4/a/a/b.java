/*
 * Extends MenuItem with one method that takes an i action provider and returns a b; the other
 * members re-declare inherited MenuItem methods.
 */
package android.support.v4.a.a;

import android.support.v4.view.i;
import android.view.MenuItem;
import android.view.View;

public interface b extends MenuItem {
    b a(i actionProvider);

    @Override
    boolean expandActionView();

    @Override
    MenuItem setActionView(int resId);

    @Override
    MenuItem setActionView(View view);

    @Override
    void setShowAsAction(int actionEnum);
}
