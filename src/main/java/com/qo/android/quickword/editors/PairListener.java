/*
 * Callback that receives a character style together with a paragraph style whenever that pair
 * changes.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickword.CharStyle;

public interface PairListener {

    void onPairChanged(CharStyle style, CharStyle paragraphStyle);
}
