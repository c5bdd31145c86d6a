package unnamed;

import android.view.GestureDetector;

/** The gesture listener a drag detector starts with: it takes no gesture. */
public class DefaultGestureListener extends GestureDetector.SimpleOnGestureListener {
}
