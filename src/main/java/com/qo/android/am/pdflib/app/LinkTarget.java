/*
 * Resolves a PDF go-to link into a target page number and scroll position, computing each lazily
 * and caching it. The constructor uses the explicit destination, or else looks up the named one;
 * isValid reports whether either lookup succeeded.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.pdf.LinkDest;
import com.qo.android.am.pdflib.pdf.LinkGoTo;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;

class LinkTarget {
  private LinkDest dest;
  private int pageNum;
  private XYPoint scroll;
  private CpdfRender pdfRender;

  /*
   * 1. use the LinkGoTo param as the valid LinkDest if it exists 2. otherwise
   * search for a valid LinkDest via the LinkGoTo named dest string
   */
  LinkTarget(LinkGoTo linkGoTo, CpdfRender pdfRender) {
    this.pdfRender = pdfRender;
    this.pageNum = -1;
    dest = linkGoTo.getDest();
    if (dest == null) {
      String namedDest = linkGoTo.getNamedDest();
      if (namedDest != null) {
        dest = pdfRender.findDest(namedDest);
      }
    }
  }

  boolean isValid() {
    return dest != null;
  }

  int getPageNum() {
    // -1 means not yet computed; with no destination the page is 1, and a page reference is
    // resolved through the renderer.
    if (pageNum == -1) {
      if (dest == null) {
        pageNum = 1;
      } else if (dest.isPageRef()) {
        PDFRef pageRef = dest.getPageRef();
        pageNum = pdfRender.findPage(pageRef);
      } else {
        pageNum = dest.getPageNum();
      }
    }
    return pageNum;
  }

  XYPoint getScrollPoint() {
    int x = 0, y = 0;
    if (dest == null) {
      try {
        y = pdfRender.getPageHeight(getPageNum());
      } catch (Exception e) {// no op;
      }
    } else {
      // Coordinates are scaled by 100 and truncated, e.g. left 12.345 becomes 1234.
      x = (int)(dest.getLeft() * 100.f);
      y = (int)(dest.getTop() * 100.f);
      // A zero top that getChangeTop does not flag is replaced by the page height; if that lookup
      // throws, y stays 0.
      if (y == 0 && !dest.getChangeTop()) {
        try {
          y = pdfRender.getPageHeight(getPageNum());
        } catch (Exception e) {// no op;
        }
      }
    }
    return new XYPoint(x, y);
  }

  int getXScroll() {
    // The first call to either getter computes and caches both coordinates.
    if (scroll == null) {
      scroll = getScrollPoint();
    }
    return scroll.x;
  }

  int getYScroll() {
    if (scroll == null) {
      scroll = getScrollPoint();
    }
    return scroll.y;
  }
}
