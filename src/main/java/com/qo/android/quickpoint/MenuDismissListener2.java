/*
 * A menu click action that clears the Quickpoint's changingImage flag and then launches the image
 * picker, so the flag is already false when the picker starts.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ClickAction;

final class MenuDismissListener2 implements ClickAction
{
    private Quickpoint quickpoint;

    MenuDismissListener2(Quickpoint quickpoint)
    {
        this.quickpoint = quickpoint;
    }

    /**
     * @see com.google.android.apps.docs.editors.menu.ClickAction#run()
     */
    @Override
    public final void run()
    {
        quickpoint.changingImage = false;
        quickpoint.launchImagePicker();
    }
}
