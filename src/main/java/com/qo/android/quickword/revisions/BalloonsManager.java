/*
 * Creates one AuthorColors and hands it to a new RevisionBalloons, so markers and connector lines
 * share author colors. It also holds a visibility flag that is only stored and returned.
 */
package com.qo.android.quickword.revisions;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public final class BalloonsManager {
    
    private final RevisionBalloons balloons;
    
    private boolean visible = false;
    private final AuthorColors colors;

    public final RevisionBalloons getBalloons() {
        return balloons;
    }

    public BalloonsManager(Quickword activity, PageControl pageControl) {
        this.colors = new AuthorColors();
        this.balloons = new RevisionBalloons(activity, pageControl, colors);
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
