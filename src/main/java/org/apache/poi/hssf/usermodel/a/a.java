/*
 * Sorts cached series records into two lists by the type of the latest SeriesIndexRecord and reads
 * them back as numbered maps. A header must be given to a(SeriesIndexRecord) before any record
 * reaches a(CachedSeriesValue); list a feeds a(), a(int) and a(List), while list b feeds b(int).
 */
package org.apache.poi.hssf.usermodel.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.record.CachedSeriesText;
import org.apache.poi.hssf.record.DimensionsRecord;
import org.apache.poi.hssf.record.CachedSeriesValue;
import org.apache.poi.hssf.record.BiffRecord;
import org.apache.poi.hssf.record.bl;
import org.apache.poi.hssf.record.SeriesIndexRecord;

public final class a {
    
   ArrayList<CachedSeriesValue> a = new ArrayList<CachedSeriesValue>();
   ArrayList<CachedSeriesValue> b = new ArrayList<CachedSeriesValue>();
   private ArrayList<CachedSeriesValue> d = new ArrayList<CachedSeriesValue>();
   /**
    * Latest header; it is null until the first header call, so routing a record before that throws
    * NullPointerException.
    */
   private SeriesIndexRecord c;

   public a(DimensionsRecord source) {
       
   }
   
   public final void a(SeriesIndexRecord header) {
       this.c = header;
       d.add(header);
   }
   
   // Records go to the values or the categories depending on the current header
   public final void a(CachedSeriesValue record) {
       // A record under header type 1 goes to a and one under type 2 goes to b; a record under any
       // other type lands in neither list.
       if (c.b() == 1) {
           a.add(record);
       } else if (c.b() == 2) {
           b.add(record);
       }
   }
   
   public final boolean a() {
       boolean result = false;
       for (int i = 0; i < a.size(); i++) {
           CachedSeriesValue record = a.get(i);
           // True once any bl in a holds a value other than 0.0; text records are skipped, and an
           // empty list gives false.
           if (record instanceof bl && ((bl) record).f() != 0.0) {
               result = true;
               break;
           }
       }
       return result;
   }
   
   public final Map<Integer, Double> a(final int defaultType) {
       HashMap<Integer, Double> result = new HashMap<Integer, Double>();
       // Keys count only the matches, so they run 0, 1, 2 without gaps: if a holds bl type 0 value
       // 5, bl type 1 value 7 and bl type 0 value 9, then a(0) gives {0=5.0, 1=9.0}.
       int count = 0;
       for (int i = 0; i < a.size(); i++) {
           CachedSeriesValue record = a.get(i);
           if (record instanceof bl) {
               bl nu = (bl) record;
               if (defaultType == nu.b()) {
                   result.put(count, nu.f());
                   count++;
               }
           }
       }
       return result;
   }
   
   /**
    * Numbered the same way, but over b and counting both CachedSeriesText texts and bl numbers, so 3.0 is stored
    * as "3.0".
    */
   public final Map<Integer, String> b(final int defaultType) {
       HashMap<Integer, String> result = new HashMap<Integer, String>();
       int count = 0;
       for (int i = 0; i < b.size(); i++) {
           CachedSeriesValue record = b.get(i);
           if (record instanceof CachedSeriesText) {
               CachedSeriesText sst = (CachedSeriesText) record;
               if (defaultType == sst.b()) {
                   result.put(count, sst.f());
                   count++;
               }
           }
           // This is not an else, and both checks share count, so a matching text followed by a
           // matching number become keys 0 and 1.
           if (record instanceof bl) {
               bl nu = (bl) record;
               if (defaultType == nu.b()) {
                   result.put(count, "" + nu.f());
                   count++;
               }
           }
       }
       return result;
   }
   
   // Removes from the given list every record that was collected as a value
   public final void a(List<BiffRecord> records) {
       Iterator<BiffRecord> it = records.iterator();
       while (it.hasNext()) {
           BiffRecord record = it.next();
           if (a != null) {
               for (CachedSeriesValue value : a) {
                   // Comparison is by identity, so a distinct record that merely equals a
                   // collected one stays in the list.
                   if (record == value) {
                       it.remove();
                   }
               }
           }
       }
   }
}
