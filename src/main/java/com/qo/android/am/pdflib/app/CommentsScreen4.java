package com.qo.android.am.pdflib.app;

/** The comments list of the multi-document view's screen slot 4 (RenderScreen4). */
public class CommentsScreen4 extends CommentsScreen {
}
