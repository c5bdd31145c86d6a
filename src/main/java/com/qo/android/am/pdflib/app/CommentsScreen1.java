package com.qo.android.am.pdflib.app;

/** The comments list of the multi-document view's screen slot 1 (RenderScreen1). */
public class CommentsScreen1 extends CommentsScreen {
}
