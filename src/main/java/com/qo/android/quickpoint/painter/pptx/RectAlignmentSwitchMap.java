/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.qo.android.quickpoint.painter.pptx;

final class RectAlignmentSwitchMap {}
