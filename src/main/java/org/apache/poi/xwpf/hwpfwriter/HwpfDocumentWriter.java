/*
 * Converts an in-memory XWPF document into an HWPF document and saves it to a stream. The main
 * body, footnotes, headers and footers, and text boxes are each written into their own range
 * through one shared static call. After that, the range lengths are recorded on the target, the
 * last section is finished and picture reference counts are rebuilt. Section properties found on
 * body paragraphs, plus the document's final section, gather in the sections list, which the
 * header and footer pass walks in order. The steps run in a fixed sequence because later ones read
 * lengths and offsets left by earlier ones, and the target field is set to null after saving, so
 * each instance writes once. The static Escher helpers search the drawing record tree for a shape
 * by id to find or add its options record, store a shifted property value, or clear one flag bit.
 */
package org.apache.poi.xwpf.hwpfwriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.hwpf.model.D;
import org.apache.poi.hwpf.model.M;
import org.apache.poi.hwpf.model.P;
import org.apache.poi.hwpf.model.S;
import org.apache.poi.hwpf.model.TextBoxTextTable;
import org.apache.poi.hwpf.model.X;
import org.apache.poi.hwpf.model.t;
import org.apache.poi.hwpf.model.u;
import org.apache.poi.hwpf.model.x;
import org.apache.poi.hwpf.model.y;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.hwpf.usermodel.j;
import org.apache.poi.util.n;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XFootnote;
import org.apache.poi.xwpf.usermodel.XHeaderFooter;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTextBox;

/**
 * Writes the XWPF document model into an HWPF document and saves it to a stream.
 */
public final class HwpfDocumentWriter extends org.apache.poi.commonxml.writer.BasePartWriter<org.apache.poi.xwpf.usermodel.e>
{

    /** 
     * The list of sections
     */
    private final ArrayList<XSectionProperties> sections = new ArrayList<XSectionProperties>();
    /**
     * The document that is written into
     */
    org.apache.poi.hwpf.a document;
    /**
     * Whether the creation date is left out
     */
    private boolean omitDates;
    
    /**
     * Create new HwpfDocumentWriter that writes into the given document
     *  
     * @param document document that should be used 
     * @param omitDates should the creation date be omitted
     */
    public HwpfDocumentWriter(org.apache.poi.hwpf.a document, boolean omitDates)
    {
        // The target is kept in a package-visible field because PictureReferenceCounter reads its
        // drawing group and anchor tables through this writer.
        this.document = document;
        // When true, only the creation date from doc.k() is skipped; the other document properties
        // are still written.
        this.omitDates = omitDates;
    }
    
    
    /**
     * Steps run in a fixed order: resets and stylesheet, body, document properties, footnotes,
     * headers and footers, text boxes, closing additions, last section, picture counts, then
     * saving; each text pass takes its start offsets before writing blocks and its length after.
     */
    @Override
    public final void write(org.apache.poi.xwpf.usermodel.e doc, OutputStream outFile) throws IOException
    {
        document.T().c();
        document.x().b();
        document.y().b();

        // Starts at 0 and is set again to the main range's m() once all body blocks are written.
        document.k().z(0);
        // The null is cast so the call resolves to the SummaryInformation overload; the cast to D
        // further down serves the same purpose.
        document.a((org.apache.poi.commonxml.model.SummaryInformation) null);       
        
        document.a(doc.getStyleSheet().b());    
        
        // The list tested here still holds separator notes, so t is added whenever any footnote
        // entry exists, even if every entry is a separator.
        if(!doc.K().a().isEmpty())
            document.a(new t());      
        
        document.a((D)null);
        
        // Runs before the body loop on the same target document, with doc.C() as its input.
        org.apache.poi.xwpf.d.c nc = new org.apache.poi.xwpf.d.c(doc, document);
        nc.run(doc.C());
        
        //for reference inside loops
        j mainRange = document.m();
        
        // Blocks go into the main range in document order; null entries and blocks that are
        // neither XParagraph nor XTable are skipped. The same static call receives 1 here, while
        // the footnote, header and text box passes give 3, 2, 4 and 5 with their own range and
        // owner.
        for(int i=0;i<doc.a(); i++)
        {
            XPOIBlock pb = doc.a(i);
            
            if(pb != null)
            {
                if(pb instanceof XParagraph)
                {
                    // Section properties are collected in paragraph order, and the header and
                    // footer pass later walks them in that same order.
                    XParagraph p = (XParagraph)pb;
                    
                    //collect the section properties carried by paragraphs
                    if(p.c().getSectProps() != null)
                        sections.add(p.c().getSectProps());
                    
                    android.support.v4.content.a.a(p, false, doc, document, mainRange, 1, doc); 
                }
                else if(pb instanceof XTable)
                {
                    XTable table = (XTable) pb;
                    
                    android.support.v4.content.a.a(table, doc, document, mainRange, 1, doc);
                }    
            }
                       
        }        
        
        // Records the main range's m() after all body blocks, replacing the 0 set at the start.
        document.k().z(mainRange.m());
        
        //last section
        sections.add(doc.N());
        
        // t() receives the main range's m() only when it exists.
        if(document.t() != null)
            document.t().a(mainRange.m());

        // Everything in this block is skipped when doc.k() is null, including the value read from
        // doc.u().
        if(doc.k() != null)
        {
            org.apache.poi.b.a dp = doc.k();

            // Each value below is passed under its own key (2, 3, 4, 6, 7) only when non-null, so
            // a missing value means no a call for that key.
            P sps = new P(2, true, (short)0, 18); 
            
            if(dp.c() != null)
                sps.a(2, dp.c());
            if(dp.d() != null)
                sps.a(3, dp.d());
            if(dp.f() != null)
                sps.a(4, dp.f());            
            if(dp.e() != null)
                sps.a(6, dp.e());
            if(dp.h() != null)
                sps.a(7, dp.h());

            document.a(sps);
            
            // The creation date is written only if one exists and omitDates is false; it passes
            // through DateAndTime and then n.c with 0 before being set.
            if(doc.k().l() != null && !this.omitDates)
            {
                Date created = doc.k().l();
                
                DateAndTime dt = new DateAndTime(created);
                
                document.l().a(n.c(dt.a(), 0));
                
            }
            
            // Written whether or not a date was set, as long as doc.k() is present.
            boolean pr = doc.u();
            document.l().a(pr);

        }
        
        //footnotes
        ArrayList<XFootnote> footnotes = doc.K().a();
        
        if(!footnotes.isEmpty())
        {
            // u is added only when at least one footnote entry exists.
            document.a(new u());
            
            //we need new range
            j footnoteRange = document.n();        

            for(int i=0;i<footnotes.size(); i++)
            {
                XFootnote fn = footnotes.get(i);

                // fnStart is m() minus l(), taken before this note's blocks are written; it is
                // computed even for separator notes, which then skip both the writing and the
                // recording below.
                int fnStart = footnoteRange.m() - footnoteRange.l();
                
                //separator notes are skipped
                if(fn.getType() != null && 
                        (fn.getType().equals("separator") || fn.getType().equals("continuationSeparator")))
                    continue;

                for(int k=0;k<fn.a(); k++)
                {
                    XPOIBlock pb = fn.a(k);
                    
                    if(pb != null)
                    {
                        if(pb instanceof XParagraph)
                        {
                            XParagraph p = (XParagraph)pb;
                            
                            android.support.v4.content.a.a(p, false, doc, document, footnoteRange, 3, fn); 
                        }
                        else if(pb instanceof XTable)
                        {
                            XTable table = (XTable) pb;
                            
                            android.support.v4.content.a.a(table, doc, document, footnoteRange, 3, fn);
                        }    
                    }
                               
                }    
                
                //start of each note
                document.I().a(fnStart);  
            }   
            
            // After all notes, one more g with 0 is added and o() is called, so fLen below is read
            // after these additions.
            footnoteRange.a(new g(), 0);
            footnoteRange.o();
                        
            // The same length goes to both k().A and I().b; for example, if l() is 40 and m() ends
            // at 160, both receive 120.
            int fLen = footnoteRange.m() - footnoteRange.l();
            document.k().A(fLen);
            document.I().b(fLen);
        }                
        
        //does an header or footer exist?
        boolean hasHeaderFooter = false;
        
        // Stops at the first section that has any of its six header or footer parts; if none has
        // any, the whole pass, including y and its range, is skipped.
        for(int i=0;i<sections.size(); i++)
        {
            XSectionProperties sec = sections.get(i);
            
            if(sec.getFirstHeader() != null || sec.getFirstFooter() != null || 
                    sec.getEvenHeader() != null || sec.getEvenFooter() != null ||
                    sec.v() != null || sec.getDefaultFooter() != null)
            {
                hasHeaderFooter = true;
                break;
            }              
        }
            
        //headers and footers
        if(hasHeaderFooter)
        {
            document.a(new y());
            j hd = document.o();                
            
            //add placeholders for the initial records
            
            document.J().b().add(new x(0, 0, new byte[0]));
            document.J().b().add(new x(0, 0, new byte[0]));
            document.J().b().add(new x(0, 0, new byte[0]));
            document.J().b().add(new x(0, 0, new byte[0]));
            document.J().b().add(new x(0, 0, new byte[0]));
            document.J().b().add(new x(0, 0, new byte[0]));

            
            // Each section appends exactly six entries in a fixed order: first header, first
            // footer, even header, even footer, then sec.v() and the default footer. Absent parts
            // still add an empty entry, so with two sections the list ends with 6 + 12 = 18
            // entries.
            for(int i=0;i<sections.size(); i++)
            {
                XSectionProperties sec = sections.get(i);
                
                XHeaderFooter ft = sec.getFirstHeader();
                XHeaderFooter fh = sec.getFirstFooter();   
                
                XHeaderFooter ehft = sec.getEvenHeader();
                XHeaderFooter ehfh = sec.getEvenFooter();
                
                XHeaderFooter ohft = sec.v();
                XHeaderFooter ohfh = sec.getDefaultFooter();
                
                writeHeaderFooter(doc, hd, ft);
                writeHeaderFooter(doc, hd, fh);
                
                writeHeaderFooter(doc, hd, ehft);                    
                writeHeaderFooter(doc, hd, ehfh);
                
                writeHeaderFooter(doc, hd, ohft);
                writeHeaderFooter(doc, hd, ohfh);

            }    
            
            // hLen is read after every section's parts are written and goes to both k().B and
            // J().h.
            int hLen = hd.m() - hd.l();
            document.k().B(hLen);
            document.J().h(hLen);
        }
        
        //text boxes
        ArrayList<XTextBox> txboxes = doc.M().a();
        
        // Only boxes up to the second-to-last have their blocks written, each marked with S(i);
        // the last box's blocks are not written, and its data is recorded at the final length with
        // S(-1). With three boxes, boxes 0 and 1 get entries at their start offsets and box 2 at
        // txLen; with one box the loop body does not run.
        if(!txboxes.isEmpty())
        {
            document.a(new TextBoxTextTable());
            document.a(new X());
            
            //we need new range
            j txbxRange = document.p(); 
            
            for(int i=0;i<txboxes.size()-1; i++)
            {
                XTextBox book = txboxes.get(i);
                
                // startCp is taken before this box's blocks are written, relative to l(), and keys
                // both the box data and its S entry.
                int startCp = txbxRange.m() - txbxRange.l();
                

                for(int k=0;k<book.a(); k++)
                {
                    XPOIBlock pb = book.a(k);
                    
                    if(pb != null)
                    {
                        if(pb instanceof XParagraph)
                        {
                            XParagraph p = (XParagraph)pb;
                            
                            android.support.v4.content.a.a(p, false, doc, document, txbxRange, 4, book); 
                        }
                        else if(pb instanceof XTable)
                        {
                            XTable table = (XTable) pb;
                            
                            android.support.v4.content.a.a(table, doc, document, txbxRange, 4, book);
                        }    
                    }
                               
                }                                

                document.K().a(startCp, book.toTextBoxData());    
                document.M().a(startCp, new S(i));
            }
            
            // txLen is the range size after all written boxes; it is stored in k().C and used as
            // the offset for the last box's entries.
            int txLen = txbxRange.m() - txbxRange.l();
            document.k().C(txLen);
            document.K().b(txLen, txboxes.get(txboxes.size() - 1).toTextBoxData());               
            document.M().b(txLen, new S(-1));               
        }
        
        //text boxes in headers
        // The model keeps the text boxes of headers and footers with the others, so none is apart.
        ArrayList<XTextBox> txbxhdrs = new ArrayList<XTextBox>();
        
        if(!txbxhdrs.isEmpty())
        {
            document.b(new TextBoxTextTable());
            document.b(new X());
         
            //we need new range
            j thbxRange = document.q(); 
            
            // Mirrors the text box pass above, using L, N, k().D, the range from q() and the value
            // 5 for the same steps.
            for(int i=0;i<txbxhdrs.size()-1; i++)
            {
                XTextBox book = txbxhdrs.get(i);
                
                int startCp = thbxRange.m() - thbxRange.l();
                

                for(int k=0;k<book.a(); k++)
                {
                    XPOIBlock pb = book.a(k);
                    
                    if(pb != null)
                    {
                        if(pb instanceof XParagraph)
                        {
                            XParagraph p = (XParagraph)pb;
                            
                            android.support.v4.content.a.a(p, false, doc, document, thbxRange, 5, book); 
                        }
                        else if(pb instanceof XTable)
                        {
                            XTable table = (XTable) pb;
                            
                            android.support.v4.content.a.a(table, doc, document, thbxRange, 5, book);
                        }    
                    }
                               
                }                                

                document.L().a(startCp, book.toTextBoxData());  
                document.N().a(startCp, new S(i));
            }
            
            int thLen = thbxRange.m() - thbxRange.l();
            document.k().D(thLen);
            document.L().b(thLen, txbxhdrs.get(txbxhdrs.size() - 1).toTextBoxData());
            document.N().b(thLen, new S(-1));
        }        
        
        // The four values are read back from k(); if any is positive, one more g with 0 and an o()
        // call go into the range from document.q().
        int mLen = document.k().x();
        int fnLen = document.k().y();
        int txbxLen = document.k().B();
        int txbxhdrLen = document.k().C();
        
        if(mLen > 0 || fnLen > 0 || txbxLen > 0 || txbxhdrLen > 0)
        {
            j range =  document.q();

            range.a(new g(), 0);
            range.o();          
        }
        
        // The last entry of z().a() is cast to M and receives the converted final section
        // properties and q()'s m() plus 1, read after the additions above.
        M lastSection = (M) document.z().a().get(document.z().a().size() - 1);
        lastSection.a(android.support.v4.content.a.a(doc.N()));
        lastSection.b(document.q().m() + 1);
        
        // u() gets the same m() plus 1 value when it exists.
        if(document.u() != null)
            document.u().a(document.q().m() + 1);
        
        // Counting runs after every pass has finished adding anchors to t() and u(), and before
        // the document field is cleared, since the counter reads both through this writer.
        PictureReferenceCounter prc = new PictureReferenceCounter(this);
        prc.countPictureReferences();  
        
        // doc.v().c() is handed to the target just before it is saved.
        document.a(doc.v().c());
        
        //and save the file to stream     
        document.a(outFile);
        // The stream passed in is closed here after saving, so the caller cannot keep writing to
        // it.
        outFile.close();

        //free resources

        document = null;
        
        System.gc();    
    }
    
    /**
     * Appends one entry to J().b() for a single header or footer part, with start and end taken as
     * m() before and after writing and made relative by subtracting l(). A null or empty part
     * leaves start equal to end, giving an empty entry that still fills its slot. If l() is 100
     * and m() reads 150 before and 190 at the end, the entry spans 50 to 90.
     */
    private void writeHeaderFooter(org.apache.poi.xwpf.usermodel.e doc, j hd, XHeaderFooter hf) throws IOException
    {
        int startCp = hd.m();
        
        if(hf != null)
        {
            
            for(int k=0;k<hf.a(); k++)
            {
                XPOIBlock pb = hf.a(k);
                
                if(pb != null)
                {
                    if(pb instanceof XParagraph)
                    {
                        XParagraph p = (XParagraph)pb;
                        
                        android.support.v4.content.a.a(p, false, doc, document, hd, 2, hf); 
                    }
                    else if(pb instanceof XTable)
                    {
                        XTable table = (XTable) pb;
                        
                        android.support.v4.content.a.a(table, doc, document, hd, 2, hf);
                    }    
                }
                           
            }
        }
        int endCp = hd.m();
        
        // Only a part that added content gets the extra g and o() call; endCp is then re-read so
        // the entry covers them.
        if(endCp > startCp)
        {
            hd.a(new g(), 0);
            hd.o();
            endCp = hd.m();
        }
        
        startCp = startCp - hd.l();
        endCp = endCp - hd.l();
        
        document.J().b().add(new x(startCp, endCp, new byte[0]));
       
    }

    /**
     * Finds the options record of the shape with the given id, adding a new
     * one to the shape's container when it has none.
     *
     * @return the options record, or null if the shape was not found
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static EscherOptRecord getOrCreateOptRecord(org.apache.poi.hwpf.model.j dg, int shapeId) {
        // Walks three container levels by record id: records with id -4094 in dg.b(), their
        // children with id -4093, and those children's containers with id -4092, which are
        // searched for the shape.
        for (EscherRecord record : (List<EscherRecord>) dg.b()) {
          if (record.getRecordId() == -4094) {
            List dgChildren = ((EscherContainerRecord) record).getChildRecords();

            for (int i = 0; i < dgChildren.size(); i++) {
              EscherRecord office = (EscherRecord) dgChildren.get(i);

              if (office.getRecordId() == -4093) {
                List spgrChildren = ((EscherContainerRecord) office).getChildRecords();

                for (int j = 0; j < spgrChildren.size(); j++) {
                  EscherRecord spgr = (EscherRecord) spgrChildren.get(j);

                  if (spgr.getRecordId() == -4092) {

                    EscherContainerRecord parent3 = (EscherContainerRecord) spgr;
                    EscherSpRecord sp = null;
                    List spChildren = parent3.getChildRecords();

                    // Within one container, the first record with id -4086 and the wanted shape id
                    // sets sp, and records with id -4085 count only after that, so one placed
                    // before the shape record is ignored. A second -4086 record after the match
                    // ends the scan.
                    for (int k = 0; k < spChildren.size(); k++) {
                      EscherRecord spr = (EscherRecord) spChildren.get(k);

                      if (spr.getRecordId() == -4086) {
                        if (sp != null)
                          break;
                        if (((EscherSpRecord) spr).getShapeId() == shapeId) {
                          sp = (EscherSpRecord) spr;
                        } else
                          continue;
                      } else if (spr.getRecordId() == -4085) {
                        if (sp != null) {
                          return (EscherOptRecord) spr;
                        }

                      }
                    }

                    // The shape was found but no options record followed it, so a new one with id
                    // -4085 is appended to the end of that container and returned.
                    if (sp != null) {
                      EscherOptRecord er = new EscherOptRecord();
                      er.setRecordId((short) -4085);
                      parent3.addChildRecord(er);
                      return er;
                    }

                  }
                }
              }
            }
          }
        }
        // Reached only when no container holds a -4086 record with the requested shape id.
        return null;
      }

      /**
       * Sets property 4 in the options record of the shape, with the value
       * shifted into the upper 16 bits.
       */
      public static void setShapeProperty(org.apache.poi.hwpf.model.j dg, int shapeId, int value) {
        // The value is shifted left 16 bits before storing, so 3 becomes 196608 (0x30000); because
        // the record comes from getOrCreateOptRecord, an options record is added if the shape had
        // none.
        EscherOptRecord record = getOrCreateOptRecord(dg, shapeId);
        android.support.v4.content.a.a(record, (short) 4, value << 16);
      }    

      /**
       * Clears flag bit 0x10 of the shape with the given id.
       *
       * @param dg the drawing records to search
       * @param spId the target shape identifier
       */
      @Deprecated
      @SuppressWarnings({ "rawtypes" })
      public static void clearShapeFlag( org.apache.poi.hwpf.model.j dg, int spId ){
      
          EscherContainerRecord spgrChild = null;
          Iterator it = dg.b().iterator();
          // The labeled break ends the whole search at the first container with id -4092 that
          // holds a -4086 record for spId, even if later containers hold the same id.
          search:
          while (it.hasNext()) {
              EscherRecord record = (EscherRecord) it.next();
              if (record.getRecordId() == -4094) {
                  List dgChildren = ((EscherContainerRecord) record).getChildRecords();

                  for (int k = 0; k < dgChildren.size(); k++) {
                      EscherRecord dgChildRecord = (EscherRecord) dgChildren.get(k);
                      if (dgChildRecord.getRecordId() == -4093) {
                          List spgrChildren = ((EscherContainerRecord) dgChildRecord).getChildRecords();

                          for (int m = 0; m < spgrChildren.size(); m++) {
                              EscherRecord escherChildRecord2 = (EscherRecord) spgrChildren.get(m);
                              if (escherChildRecord2.getRecordId() == -4092) {
                                  EscherContainerRecord spContainerRecord = (EscherContainerRecord) escherChildRecord2;
                                  List spChildren = spContainerRecord.getChildRecords();

                                  for (int i = 0; i < spChildren.size(); i++) {
                                      EscherRecord rec = (EscherRecord) spChildren.get(i);
                                      if (rec.getRecordId() == -4086 && ((EscherSpRecord) rec).getShapeId() == spId) {
                                          spgrChild = spContainerRecord;
                                          break search;
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
      
          if (spgrChild != null) {
              // The record is fetched again from that container through dg.a with id -4086.
              EscherSpRecord sp = (EscherSpRecord) dg.a((short) -4086, spgrChild.getChildRecords());
              if(sp != null){
                  // Clearing bit 0x10 keeps all other bits: flags 0x0A10 become 0x0A00, and flags
                  // without that bit are unchanged.
                  int fleg = (~0x00000010) & sp.getFlags();
                  
                  sp.setFlags(fleg);   
              }
          }
      }    
}
