package com.qo.android.am.pdflib.app;

/** The comments list of the multi-document view's screen slot 3 (RenderScreen3). */
public class CommentsScreen3 extends CommentsScreen {
}
