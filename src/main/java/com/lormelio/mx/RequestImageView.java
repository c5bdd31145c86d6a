/*
 * An ImageView subclass adding no behaviour; both constructors pass their arguments straight to
 * ImageView, as layout inflation requires.
 */
package com.lormelio.mx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RequestImageView extends ImageView {
    public RequestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
