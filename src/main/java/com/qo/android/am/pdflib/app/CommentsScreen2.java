package com.qo.android.am.pdflib.app;

/** The comments list of the multi-document view's screen slot 2 (RenderScreen2). */
public class CommentsScreen2 extends CommentsScreen {
}
