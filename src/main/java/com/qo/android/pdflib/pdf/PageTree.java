package com.qo.android.pdflib.pdf;

import java.util.Vector;

/**
 * This class contains the root node of the PDF file's page tree.
 * It shields the caller from the details of walking the page tree
 * structure to find the required page.
 */
final class PageTree {
   /** The cross-reference table described by this page tree */
   private XrefTable xref;

   /** The root node of the page tree */
   private PDFDict pagesRoot;

   /** A cache of generated pages */
   private Vector<PDFPage> pageCache;

   /** The number of pages in the document */
   private int pageCount;

   /** Named destinations taken from the document catalog */
   private PDFDict dests;

   /** Named destinations taken from the document's name tree */
   private PDFDict namesDests;

   /** The base URI for resolving relative links */
   private String baseUri;

   /** The outlines dictionary from the document catalog */
   private PDFDict outlines;

   /** The interactive form dictionary from the document catalog */
   private PDFDict acroForm;

   /**
    * Constructs a PageTree object given an XrefTable object.
    * The first step in this is to find the top-level page
    * tree node. This can be found by the /Pages key in the
    * document's root catalog object.
    * The number of pages in the document can be discovered
    * by looking for the top-level page tree node's /Count key.
    * A cache vector for page data is prepared, but page data
    * is loaded on demand when getPage is called.
    * @param xref The cross-reference table object which provides
    * access to the document's data objects.
    * @see XrefTable
    */
   PageTree(XrefTable xref) throws SyntaxException {
      // Get the document catalog object
      this.xref = xref;
      Object o = this.xref.getRootObject();
      if (!(o instanceof PDFDict)) {
         throw new SyntaxException("Catalog object is wrong type");
      }
      PDFDict dict = (PDFDict)o;

      // Use the catalog to find the top-level page tree node
      o = dict.getResolved("/Pages");
      if (!(o instanceof PDFDict)) {
         throw new SyntaxException("Top-level pages object is wrong type");
      }
      pagesRoot = (PDFDict)o;

      // How many page nodes and sub-nodes are there in total?
      // This is obtained from the top-level node
      o = pagesRoot.getResolved("/Count");
      if (!(o instanceof Number)) {
         throw new SyntaxException("Page count in top-level pages object is wrong type");
      }

      // Construct the page cache
      int numPages = ((Number)o).intValue();
      if (numPages < 0) {
         throw new SyntaxException("Page count in top-level pages object is negative");
      }
      pageCount = numPages;
      pageCache = new Vector<PDFPage>();

      // Pick up the Dests dictionary from the catalog, if present
      dests = null;
      o = dict.getResolved("/Dests");
      if (o instanceof PDFDict) {
         dests = (PDFDict)o;
      }

      // Pick up the Names dictionary from the catalog, if present
      namesDests = null;
      o = dict.getResolved("/Names");
      if (o instanceof PDFDict) {
         o = ((PDFDict)o).getResolved("/Dests");
         if (o instanceof PDFDict) {
            namesDests = (PDFDict)o;
         }
      }

      // Base URI. Optional field
      baseUri = null;
      o = dict.getResolved("/URI");
      if (o instanceof PDFDict) {
         o = ((PDFDict)o).getResolved("/Base");
         if (o instanceof PDFString) {
            baseUri = ((PDFString)o).getValue();
         }
      }

      // Metadata. Optional field, resolved but not kept
      dict.getResolved("/Metadata");

      // Outlines dictionary. Optional field
      outlines = null;
      o = dict.getResolved("/Outlines");
      if (o instanceof PDFDict) {
         outlines = (PDFDict)o;
      }

      // AcroForm dictionary. Optional field
      acroForm = null;
      o = dict.getResolved("/AcroForm");
      if (o instanceof PDFDict) {
         acroForm = (PDFDict)o;
         // Also save the value of /AcroForm as a dummy key-value
         // pair in the AcroForm dictionary
         PdfValue formRef = new PdfValue();
         formRef.value = dict.getRaw("/AcroForm");
         if (formRef.value instanceof PDFRef) acroForm.putValue("AcroFormRef", formRef);
      }
   }

   /** Obtains the number of pages in the document */
   final int getPageCount() {
      return pageCount;
   }

   /**
    * Obtains the PDFPage object for the specified page.
    * The required page can be obtained by
    * 1. Check the page cache to see if it has already been built
    * 2. If not, walk the page tree until the right sub-node is found
    * 3. Build a PDFPage object to describe this page
    * 4. Store the PDFPage object in the page cache
    * 5. Return the PDFPage object that describes this page
    */
   final PDFPage getPage(int pageNum) {
      if (pageNum >= 1 && pageCount >= pageNum) {
         if (pageCache.size() < pageNum) {
            pageCache.setSize(pageNum);
         }
         // Is the page in the cache?
         PDFPage p = pageCache.elementAt(pageNum - 1);
         if (p == null) {
            // Page isn't in cache yet.
            // Find the right sub-node and load it into the cache.
            try {
               loadPage(pagesRoot, null, pageNum, 0);
            }
            catch (SyntaxException e) {
               PdfLog.log(-1, e.getMessage());
            }
         }
         return pageCache.elementAt(pageNum - 1);
      }
      return null;
   }

   /** Obtain the document's base URI */
   final String getBaseUri() {
      return baseUri;
   }

   /** Get the page index of a page whose object reference is given */
   final int getPageIndex(PDFRef pageRef) {
      int index = 0;
      try {
         index = findPageIndex(pageRef) + 1;
      }
      catch (SyntaxException e) {
         PdfLog.log(-1, e.getMessage());
      }
      return index;
   }

   /** Get the index of the specified page within the document */
   private int findPageIndex(PDFRef pageRef) throws SyntaxException {
      int index = 0;
      Object o = xref.getObject(pageRef);
      if (!(o instanceof PDFDict)) return index;
      PDFDict d = (PDFDict)o;
      PDFRef parentRef;
      o = d.getRaw("/Parent");
      if (o instanceof PDFRef) {
         parentRef = (PDFRef)o;
         index += findPageIndex(parentRef);
         o = d.getResolved("/Parent");
         if (!(o instanceof PDFDict)) return index;
         d = (PDFDict)o;
         PdfArray kids = (PdfArray)d.getResolved("/Kids");
         int count = ((Number)d.getResolved("/Count")).intValue();
         int size = kids.size();
         // If the kids array for this /Parent is completely
         // full-length then everything is easy
         if (size == count) {
            PDFRef r;
            for (int i = 0; i < size; i++) {
               r = (PDFRef)kids.getRawObject(i);
               if (r.sameAs(pageRef)) break;
               index++;
            }
            return index;
         }
         PDFRef kidRef;
         for (int i = 0; i < size; i++) {
            kidRef = (PDFRef)kids.getRawObject(i);
            if (kidRef.sameAs(pageRef)) break;
            o = kids.getObject(i);
            if (!(o instanceof PDFDict)) continue;
            d = (PDFDict)o;
            if (d.isType("/Page")) {
               // This kid is a Page node
               index++;
            }
            else {
               // This kid has a Count node
               o = d.getResolved("/Count");
               if (!(o instanceof Number)) {
                  throw new SyntaxException("Page count in page kids object is wrong type");
               }
               int numPages = ((Number)o).intValue();
               index += numPages;
            }
         }
      }
      return index;
   }

   /** Finds a page destination by its name */
   final Destination findNamedDestination(String destName) {
      Object o = null;
      if (dests != null) {
         // Legacy implementation, don't use this in new documents
         String key;
         if (destName.startsWith("/")) key = destName;
         else key = ("/" + destName).intern();
         // Retrieve the named destination
         o = dests.getResolved(key);
      }
      if (o == null && namesDests != null) {
         // Preferred method: use the Names tree
         o = lookupNameTree(namesDests, destName);
      }
      Destination dest = null;
      if (o != null) {
         try {
            if (o instanceof PdfArray) {
               // The "/Dest" key can be the array directly
               dest = new Destination((PdfArray)o); // may throw
            }
            else if (o instanceof PDFDict) {
               // The "/Dest" key can be a dictionary with a
               // "/D" key that holds the array
               PDFDict d = (PDFDict)o;
               o = d.getResolved("/D");
               if (o instanceof PdfArray) {
                  dest = new Destination((PdfArray)o); // may throw
               }
               else {
                  PdfLog.log(-1, "Bad named destination value");
               }
            }
            else {
               PdfLog.log(-1, "Bad named destination value");
            }
         }
         catch (SyntaxException e) {
            PdfLog.log(-1, e.getMessage());
         }
      }
      return dest;
   }

   /**
    * Finds an object in a name tree given the tree's root node
    * and the name of the required object.
    * @return the object whose name was searched for, or null
    */
   private Object lookupNameTree(PDFDict node, String name) {
      PdfArray arr;
      for (;;) {
         Object o = node.getResolved("/Names");
         if (o instanceof PdfArray) {
            // Leaf node
            arr = (PdfArray)o;
            break;
         }
         o = node.getResolved("/Kids");
         if (!(o instanceof PdfArray)) {
            return null;
         }
         arr = (PdfArray)o;
         boolean found = false;
         for (int i = 0; i < arr.size(); i++) {
            o = arr.getObject(i);
            if (!(o instanceof PDFDict)) continue;
            PDFDict d = (PDFDict)o;
            o = d.getResolved("/Limits");
            if (!(o instanceof PdfArray)) continue;
            PdfArray lims = (PdfArray)o;
            o = lims.getObject(0);
            if (!(o instanceof PDFString)) continue;
            if (name.compareTo(((PDFString)o).getValue()) < 0) continue;
            o = lims.getObject(1);
            if (!(o instanceof PDFString)) continue;
            if (name.compareTo(((PDFString)o).getValue()) > 0) continue;
            node = d;
            found = true;
            break;
         }
         if (!found) return null;
      } // end for
      for (int i = 0; i < arr.size(); i += 2) {
         Object o = arr.getObject(i);
         if (!(o instanceof PDFString)) continue;
         int j = name.compareTo(((PDFString)o).getValue());
         if (j == 0) {
            return arr.getObject(i + 1);
         }
         if (j < 0) {
            break;
         }
      }
      return null;
   }

   /** Returns the Outlines dictionary from this document's catalog */
   final PDFDict getOutlines() {
      return outlines;
   }

   /** Returns the AcroForm dictionary from this document's catalog */
   final PDFDict getAcroForm() {
      return acroForm;
   }

   /**
    * Walks the page tree below the given node to find the required page,
    * then builds its PDFPage object and stores it in the page cache.
    * @param node The page tree node to search
    * @param inheritedAttrs The attributes inherited from the parent node
    * @param pageNum The number of the page sought
    * @param p The number of pages that precede this subtree
    */
   private void loadPage(PDFDict node, PageAttributes inheritedAttrs, int pageNum, int p) throws SyntaxException {
      PageAttributes pageAttrs = new PageAttributes(inheritedAttrs, node);
      Object o;

      o = node.getResolved("/Kids");
      if (!(o instanceof PdfArray)) {
         throw new SyntaxException("Kids object (page " + (p + 1) + ") is wrong type");
      }
      PdfArray kids = (PdfArray)o;

      int numPages = ((Number)node.getResolved("/Count")).intValue();

      // If the kids array for this /Parent is completely
      // full-length then everything is easy.
      if (kids.size() == numPages) {
         o = kids.getObject(pageNum - p - 1);
         if (!(o instanceof PDFDict)) return;
         node = (PDFDict)o;
         if (node.isType("/Page")) {
            // This kid is a Page node
            PageAttributes thisPageAttrs = new PageAttributes(pageAttrs, node);
            PDFRef pageRef = (PDFRef)kids.getRawObject(pageNum - p - 1);
            PDFPage pdfPage = new PDFPage(xref, pageNum, pageRef, node, thisPageAttrs);
            pageCache.setElementAt(pdfPage, pageNum - 1);
         }
         else {
            // This kid is a Pages node so recurse from here
            loadPage(node, pageAttrs, pageNum, pageNum - 1);
         }
         return;
      }

      // We need to look through the entire kids array
      int firstPageOnLevel = 1;
      boolean firstLoop = true;
      int numPagesRead = 0;
      // Iterate through some or all of the kids
      while (firstLoop) {
         firstLoop = false;
         // PDF documents are numbered from 1
         for (int i = 1; i <= kids.size() && firstPageOnLevel != 0; i++) {
            o = kids.getObject(i - 1);
            if (!(o instanceof PDFDict)) {
               PdfLog.log(-1, "Kid object (page " + (numPagesRead + 1) + ") is wrong type");
               continue;
            }
            node = (PDFDict)o;
            if (node.isType("/Page")) {
               // This kid is a page
               numPagesRead++;
               if (numPagesRead == pageNum) {
                  PageAttributes thisPageAttrs = new PageAttributes(pageAttrs, node);
                  PDFRef pageRef = (PDFRef)kids.getRawObject(i - 1);
                  PDFPage pdfPage = new PDFPage(xref, pageNum, pageRef, node, thisPageAttrs);
                  pageCache.setElementAt(pdfPage, pageNum - 1);
                  firstPageOnLevel = 0;
               }
            }
            else {
               // This kid has a Count value
               o = node.getResolved("/Count");
               if (!(o instanceof Number)) {
                  throw new SyntaxException("Page count in page kids object is wrong type");
               }
               numPages = ((Number)o).intValue();
               if (numPages + numPagesRead >= pageNum) {
                  o = node.getResolved("/Kids");
                  if (!(o instanceof PdfArray)) {
                     throw new SyntaxException("Kids object (page " + ++numPagesRead + ") is wrong type");
                  }
                  kids = (PdfArray)o;
                  pageAttrs = new PageAttributes(pageAttrs, node);
                  firstLoop = true;
                  break;
               }
               else {
                  numPagesRead += numPages;
               }
            }
         } // end for
      } // end while
   }
} // end class PageTree
