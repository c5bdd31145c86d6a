package unnamed;

import com.qo.android.am.pdflib.app.NavigationBar;
import com.qo.android.am.pdflib.app.NavigationBarListener;
import com.qo.android.am.pdflib.app.RenderScreen;

/** Moves the PDF screen to the page the user picks on the navigation bar (pages from 1). */
public final class NavBarListener implements NavigationBarListener {
    private final RenderScreen screen;

    public NavBarListener(RenderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNavigationBarChanged(NavigationBar bar, int position, boolean fromUser) {
        if (fromUser) {
            screen.setPage(position);
        }
    }
}
