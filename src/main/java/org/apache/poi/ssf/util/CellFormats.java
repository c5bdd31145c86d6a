/*
 * Turns typed cell text into spreadsheet serial values and builds spreadsheet number-format codes
 * for general, number, percent, scientific, text, currency, accounting, date and time cells.
 * parseValue splits input into a date part and a time part and passes them to parseDate and
 * parseTime, whose results are added into one value; both throw a plain Exception when the text
 * does not fit. The format builders share one digit body of "0", optional "#,##" grouping and a
 * run of decimal zeros, then wrap it with symbols and negative-number sections. toExcelDateFormat,
 * toExcelTimeFormat and stripFormatDecorations move patterns between SimpleDateFormat syntax and
 * spreadsheet syntax, and DATE_FORMATS and TIME_FORMATS supply the index numbers shared by
 * indexOfDateFormat, indexOfTimeFormat, formatDate and formatTime. Most locale-dependent steps
 * read Locale.getDefault() on each call, while sampleCurrencyFormats uses the locale of the given
 * Context.
 */
package org.apache.poi.ssf.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.d;

/**
 * Holds only static members, so it works as a stateless utility; its public list fields are shared
 * by every caller.
 */
public final class CellFormats {
   
    /**
     * Splits time text at spaces, colons and dots; parseValue uses it only to read the leading
     * hour count, while parseTime compiles the same expression itself.
     */
    private static Pattern TIME_SPLIT_PATTERN = Pattern.compile("[ :.]"); 
    /**
     * Five "M" letters make SimpleDateFormat print the full month name; formatDate compares
     * against this constant to cut the result down to the month's first letter plus the last three
     * characters.
     */
    private static String MONTH_YEAR_FORMAT = "MMMMM-yy"; 
    /**
     * With this pattern formatDate keeps only the first letter of the full month name.
     */
    private static String MONTH_FORMAT = "MMMMM"; 
   
    /**
     * Positions in this list are the date format indexes used by indexOfDateFormat and formatDate,
     * so reordering entries changes what every index means; "M/d/yyyy" appears twice, and
     * indexOfDateFormat returns the first, index 0.
     */
    public static List<String> DATE_FORMATS = Arrays.asList("M/d/yyyy", "EEEE, MMMM dd, yyyy", "M/d", "M/d/yy", "MM/dd/yy", "d-MMM", "d-MMM-yy", "dd-MMM-yy", "MMM-yy", "MMMM-yy","MMMM d, yyyy", "M/d/yy h:mm a", "M/d/yy H:mm", MONTH_FORMAT, MONTH_YEAR_FORMAT, "M/d/yyyy", "d-MMM-yyyy"); 
    /** Custom date time format patterns for time. */ 
    public static List<String> TIME_FORMATS = Arrays.asList("H:mm", "h:mm a", "H:mm:ss", "h:mm:ss a", "mm:ss.0", "[h]:mm:ss", "M/d/yy h:mm a", "M/d/yy H:mm");
    /**
     * The seconds argument 552 is more than a minute, and the lenient GregorianCalendar rolls it
     * over into 9 extra minutes and 12 seconds, giving 13:39:12 on that day.
     */
    public static final Date REFERENCE_DATE = new GregorianCalendar(2009, Calendar.DECEMBER, 7, 13, 30, 552).getTime();
    
    /**
     * Returns the serial value of typed date and/or time text. With no space, text containing ':'
     * is a time and anything else a date; with a space, a trailing AM/PM marker or a ':' splits
     * the text at the space before the time, and the two parts' values are added. date1904 is
     * passed to parseDate to pick the serial base, and any part that cannot be read throws
     * Exception.
     */
    public static double parseValue(String inputText, boolean date1904)
            throws Exception {

        double value;

        // Lowercased locale markers, so they can be found in the lowercased input.
        String amLabel = (amPmLabel("AM")).toLowerCase(); 
        String pmLabel = (amPmLabel("PM")).toLowerCase(); 
        String valueToParse = inputText.toLowerCase();
        // Replacing the locale's marker with "AM" or "PM" lets the later checks accept locale
        // text; in an English locale "5:30 pm" becomes "5:30 PM".
        if (valueToParse.indexOf(amLabel) != -1)
            valueToParse = valueToParse.replace(amLabel, "AM");
        if (valueToParse.indexOf(pmLabel) != -1)
            valueToParse = valueToParse.replace(pmLabel, "PM");
        // Trimming after the replacement keeps a trailing space from becoming the split point
        // found next.
        valueToParse = valueToParse.trim();

        // The last space decides the shape: none means a lone date or time, otherwise the last
        // word may be a marker or the time.
        int blank = valueToParse.lastIndexOf(' ');
        // Set when the last word is an AM/PM marker, which forces a date-plus-time split below.
        boolean foundCipher = false;
        if (blank == -1) {
            if (valueToParse.contains(":")) {
                double days = 0;
                // Text with a dot, such as "5:30.2", is a minutes-and-seconds value, so no whole
                // days are taken from it.
                if(!valueToParse.contains(".")) {
                    String[] split = TIME_SPLIT_PATTERN.split(valueToParse);
                    List<String> tempTokens = new ArrayList<String>(Arrays.asList(split));
                    // Separators next to each other leave empty tokens, which removeAll drops so
                    // that only real fields are counted.
                    tempTokens.removeAll( new ArrayList<String>(Arrays.asList("")));
                    if (tempTokens.size() < 2)
                        throw new Exception("");
                    
                    // Integer division turns a leading hour count of 24 or more into whole days;
                    // "49:15" gives 2 days, added to parseTime's value for the same text.
                    int hours = Integer.parseInt(tempTokens.get(0))/24;
                    days = hours;
                }    
                double time = parseTime(valueToParse);
                value = days + time ;
            }
            else
                value = parseDate(valueToParse, date1904);
        } else {
            
            // The word after the last space, such as "PM" in "5:30 PM" or "17:30" in "3/14 17:30".
            String secondToLast = valueToParse.substring(blank + 1);
            if (secondToLast
                            .equalsIgnoreCase("A") || secondToLast.equalsIgnoreCase("AM") || secondToLast.equalsIgnoreCase("P") || secondToLast.equalsIgnoreCase("PM")
                    || secondToLast.equalsIgnoreCase(amPmLabel("AM")) || secondToLast.equalsIgnoreCase(amPmLabel("PM"))) {
                foundCipher = true;
                // lastIndexOf(ch, from) searches backward starting at that index, so stepping back
                // one skips the space just found and reaches the one before the time; "3/14/20
                // 5:30 PM" splits before "5:30".
                blank--;
                blank = valueToParse.lastIndexOf(' ', blank);
                // With no earlier space, the whole text, marker included, is a time such as "5:30
                // PM".
                if (blank == -1)
                    return parseTime(valueToParse);
            }

            // A marker or a colon means the tail is a time; otherwise the spaces belong to a date
            // such as "March 14, 2020", which goes whole to parseDate.
            if (foundCipher || valueToParse.contains(":")) {
                double day = parseDate(valueToParse.substring(0, blank), date1904);
                double time = parseTime(valueToParse.substring(blank + 1));
                value = day + time;
            } else
                value = parseDate(valueToParse, date1904);
        }

        return value;
    }

    
    /**
     * Returns the serial value of date text. Text accepted by d.d is read as a double; otherwise
     * it is split into two or three tokens, one of which may be a month name, and the numbers are
     * assigned to month, day and year by their order and range. A missing year takes the current
     * year; a missing day or a token that fits nowhere throws Exception.
     */
    private static double parseDate(String inputText, boolean date1904) throws Exception {
        double value;
        if (d.d(inputText))
            value = Double.parseDouble(inputText);
        else {
            
            // Spaces, commas, slashes and dashes all separate tokens, so "March 14, 2020" gives
            // March, 14 and 2020.
            String regex = "[ ,/-]";
            String[] split = Pattern.compile(regex).split(inputText);
            List<String> tokens = new ArrayList<String>(Arrays.asList(split));
            // The comma followed by a space in "March 14, 2020" leaves an empty token, removed
            // here.
            tokens.removeAll( new ArrayList<String>(Arrays.asList("")));
            if (tokens.size() < 2)
                throw new Exception("");
           
            // Month names for the default locale: long names first, then short names, so a
            // position modulo 12 is the month.
            DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
            ArrayList<String> months = (new ArrayList<String>(Arrays
                    .asList(symbols.getMonths())));
            months.addAll(Arrays.asList(symbols.getShortMonths()));

            // DateFormatSymbols returns 13 months per array, the thirteenth empty in the Gregorian
            // calendar; removing position 12 and then 24 (shifted by the first removal) drops
            // both, leaving 24 names.
            if(months.size() > 24) {
                if(12 < months.size()){
                    months.remove(12);
                }
                if(24 < months.size()){
                    months.remove(24);
                }
            }

            int year = -1;
            int month = -1;
            int day = -1;
            int index = -1;
            // A leading word must be a month name; long and short names both map to 0-11 through
            // the modulo, and -1 % 12 stays -1, so an unknown word is caught.
            if (!d.d(tokens.get(0))) {
                index = indexOfIgnoreCase(months, tokens.get(0))%12; 
                if (index == -1)
                    throw new Exception("");
                else
                    month = index;
            }
            
            // Two month words in a row are rejected, because index was already set by the first
            // token.
            if (!d.d(tokens.get(1))) {
                    
                if(index!=-1) 
                    throw new Exception("");
                index = indexOfIgnoreCase(months, tokens.get(1))%12; 
                if (index == -1)
                    throw new Exception("");
                else
                    month = index;
            }
            
            // A third token may only be a number.
            if (tokens.size() > 2)
                if (!d.d(tokens.get(2))) 
                    throw new Exception("");
     
            // Leading number: with no month word yet, 1-12 is the month ("3/14/20"); after a month
            // word, 1-31 is the day ("14-Mar-20" gives day 14 because token 1 set the month); 1900
            // or more is a year ("2020-3-14"); anything else throws.
            if (d.d(tokens.get(0))) {

                index = Integer.parseInt(tokens.get(0));
                if (month == -1 && index > 0 && index <= 12)
                    month = index - 1;
                else if (month != -1 && index > 0 && index <= 31)
                    day = index;
                else if (index >= 1900)
                    year = index;
                else
                    throw new Exception("");
            }
            // Second number: right after a leading year, 1-12 is the month; otherwise 1-31 is the
            // day, so "3/14" gives day 14 and "2020-3-14" gives month index 2.
            if (d.d(tokens.get(1))) {
                index = Integer.parseInt(tokens.get(1));
               
                if (year != -1 && month == -1 && index > 0 && index <= 12)

                    month = index - 1;
                else if (index > 0 && index <= 31)

                    day = index;
                else
                    throw new Exception("");
            }
          
            // Third number: after a leading year it is the day; otherwise a year of 1900 or more
            // is kept, 0-29 maps to 2000-2029 and 30-99 to 1930-1999, so "3/14/20" gets 2020 and
            // "3/14/85" gets 1985.
            if (tokens.size() > 2)
                if (d.d(tokens.get(2))) {
                    index = Integer.parseInt(tokens.get(2));
                    
                    
                    if (year != -1 && index > 0 && index <= 31)

                        day = index;
                    else if (index >= 1900)

                        year = index;
                    else if (index >= 0 && index < 30)

                        year = 2000 + index;
                    else if (index >= 30 && index < 100)

                        year = 1900 + index;
                    else
                        throw new Exception("");
                }
            
            // A day is required: "2020-3" sets only the year and the month and throws here.
            if(day == -1)
                throw new Exception("");
            // A year left unset, as in "3/14", falls back to the current year of a default
            // calendar.
            if(year == -1)
                year = new GregorianCalendar().get(Calendar.YEAR);
            // Calendar months are 0-based, matching the month - 1 stored above, and the time is
            // midnight.
            Calendar cal = new GregorianCalendar(year, month, day, 0, 0, 0);
            cal.set(GregorianCalendar.MILLISECOND, 0); 
            // getExcelDate turns the calendar into a day serial, counting from the 1904 base when
            // date1904 is true.
            value = HSSFDateUtil.getExcelDate(cal,date1904);
        }
        return value;
    }

    
    /**
     * Linear, case-insensitive search that returns the position of the first match or -1; null
     * entries are skipped.
     */
    private static int indexOfIgnoreCase(
            final ArrayList<String> list, final String str) { 
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null
                    && list.get(i).equalsIgnoreCase(str)) {
                index = i;
                break;
            }
        }
        return index;
    }
    
            
            /**
             * Returns the time value of text. Text accepted by d.d is read as a double; otherwise
             * the tokens are read as hours, minutes, seconds and fraction, with an optional
             * trailing AM/PM marker, and the fields go into a Calendar that is passed to
             * HSSFDateUtil.b. Fewer than two tokens or an out-of-range field throws Exception.
             */
            private static double parseTime(String timeText) throws Exception {

                double value;
                if (d.d(timeText))
                    value = Double.parseDouble(timeText);
                else {
                    
                    // Same separators as TIME_SPLIT_PATTERN; the dot separates seconds from their
                    // fraction.
                    String regex = "[ :.]"; 
                    String[] split = Pattern.compile(regex).split(timeText);
                    List<String> tokens = new ArrayList<String>(Arrays.asList(split));
                    tokens.removeAll( new ArrayList<String>(Arrays.asList("")));
                    if (tokens.size() < 2)
                        throw new Exception("");
         
                    // The last token is either a marker, giving cipher 0 for AM and 1 for PM, or
                    // another token that d.d must accept; any other word throws.
                    String lastToken = tokens.get(tokens.size() - 1);
                    int cipher = -1; 
                    if (lastToken.equalsIgnoreCase("A") || lastToken.equalsIgnoreCase("AM") || lastToken.equalsIgnoreCase(amPmLabel("AM"))) {
                        cipher = 0;
                    } else if (lastToken.equalsIgnoreCase("P") || lastToken.equalsIgnoreCase("PM") || lastToken.equalsIgnoreCase(amPmLabel("PM"))) {
                        cipher = 1;
                    } else if (!d.d(lastToken))
                        throw new Exception("");
                    
                    // Every token before the last must also pass d.d.
                    for (int j = 0; j < tokens.size() - 1; j++)
                        if (!d.d(tokens.get(j)))
                            throw new Exception("");
                   
                    int hours = -1;
                    int minutes = -1;
                    int seconds = -1;
                    int milliSeconds = -1;
                    if (d.d(tokens.get(0))) {
                        hours = Integer.parseInt(tokens.get(0));
                       
                       // "mm:ss.0" style input starts with minutes
                       if(timeText.contains(".") && tokens.size() == 3) {
                           // For "5:30.2" the tokens are 5, 30 and 2, which become 5 minutes, 30
                           // seconds and 200 milliseconds.
                           minutes = hours;
                           hours = -1;
                       }
                       else {
                           // With a marker, an hour above 12 throws, "12 AM" becomes hour 0 and
                           // hours below 12 with PM gain 12, so "5:30 PM" gives 17 while "12 PM"
                           // stays 12.
                           if (cipher >= 0 && (hours > 12 ))
                            throw new Exception("");
                           if (cipher == 0 && hours == 12)
                            hours -= 12;
                           else if (cipher == 1 && hours < 12)
                            hours += 12;
                       }
                    }
               
                    // Token 1 must be 0-59; it is the minutes, unless token 0 already became the
                    // minutes in the minutes-and-seconds form, in which case it is the seconds.
                    if (d.d(tokens.get(1))) {
                        int cand = Integer.parseInt(tokens.get(1));
                       
                        if (cand >= 0 && cand < 60) {
                            if(minutes == -1) {
                                minutes = cand;
                            }
                            else {
                                seconds = cand;
                            }
                        } else
                            throw new Exception("");
                    }
            
                    // Token 2 is the seconds in "h:mm:ss", or the fraction in the
                    // minutes-and-seconds form, where "2" is read as "0.2" and becomes 200 ms;
                    // either way a value of 60 or more throws.
                    if (tokens.size() > 2 )
                        if(d.d(tokens.get(2))) {
                            int cand = Integer.parseInt(tokens.get(2));
                            if ( (seconds == -1 && cand < 0)|| cand >= 60)
                                throw new Exception("");
                            if (seconds == -1)
                                    seconds = cand;
                            else
                                milliSeconds = (int) Math.round(Double.parseDouble("0." + tokens.get(2)) * 1000);
                        }
                 
                    // A fourth number is the fraction in "h:mm:ss.s" form: "1:02:03.5" gives 500
                    // ms.
                    if (tokens.size() > 3 && d.d(tokens.get(3))) {
                        if (milliSeconds == -1)
                            milliSeconds = (int) Math.round(Double.parseDouble("0." + tokens.get(3)) * 1000);
                    }
                    // Fields not given default to 0, so "5:30" yields 5:30:00.000.
                    if (hours == -1)
                        hours = 0;
                    if (minutes == -1)
                        minutes = 0;
                    if(seconds == -1)
                        seconds = 0;
                    if(milliSeconds == -1)
                        milliSeconds = 0;
                    // The date fields are fixed at 0, so only the time fields depend on the input.
                    Calendar cal = new GregorianCalendar(0, 0, 0, hours, minutes, seconds);
                    cal.set(GregorianCalendar.MILLISECOND, milliSeconds);
                    value = HSSFDateUtil.b(cal);
                }
                return value;
            }
              
        /**
         * Returns the name of the spreadsheet's built-in General format, which has no fixed
         * pattern.
         */
        public static String generalFormat() {
            return "General"; 
        }       
   
        /**
         * Builds a number format code: "0", with "#,##" in front when grouping is set, then a dot
         * and decimalPlaces zeros, which must be 0-30 or IllegalArgumentException is thrown.
         * negFormat 1 adds a red negative section, 2 a parenthesized one and 3 a red parenthesized
         * one; 0 and any other value leave one section, so (2, true, 1) gives
         * "#,##0.00;[Red]#,##0.00".
         */
        public static String numberFormat(int decimalPlaces, boolean grouping, int negFormat) {
          if(decimalPlaces < 0)
              throw new IllegalArgumentException("Negative number of decimal places is not allowed!!");
          if(decimalPlaces > 30)
              throw new IllegalArgumentException("Number of decimal places more than 30 is not allowed!!");
         
          StringBuilder sb = new StringBuilder();
          if(grouping) {
              sb.append("#,##");
          }
          sb.append("0");
          if(decimalPlaces > 0)
             sb.append(".");
          for(int i = 0; i < decimalPlaces; i++) {
                 sb.append("0");
          }     
          
          // Each negative form copies the positive body into a second section after ";", which the
          // spreadsheet uses for negative values.
          if (negFormat != 0) {
              if (negFormat == 1) { 
                  String text = sb.toString();
                  sb.append(";[Red]"); 
                  sb.append(text);

                } else if (negFormat == 2 || negFormat == 3) { 
                    String text = sb.toString();
                    // "_)" pads the positive section by the width of ")" so that positives line up
                    // with parenthesized negatives: (2, false, 3) gives "0.00_);[Red]\(0.00\)",
                    // while the grouped form pads with "_ ", giving "#,##0.00_ ;\(#,##0.00\)" for
                    // (2, true, 2).
                    if(!grouping) {
                        sb.append("_);");
                        if(negFormat == 3)                       
                            sb.append("[Red]");
                    } else {
                        if (negFormat == 3)                        
                             sb.append("_ ;[Red]");
                        else
                             sb.append("_ ;");
                    }
                    // The backslash escapes each parenthesis so that it prints as a literal
                    // character.
                    sb.append("\\(");
                    sb.append(text);
                    sb.append("\\)");
                
                  }
          }
          return sb.toString();
          
    }           


    /**
     * Builds "0", a dot and decimalPlaces zeros, then "%": 1 gives "0.0%" and 0 gives "0%"; the
     * range rule is the same as in numberFormat.
     */
    public static String percentFormat(int decimalPlaces) {
         if(decimalPlaces < 0)
              throw new IllegalArgumentException("Negative number of decimal places is not allowed!!");
          if(decimalPlaces > 30)
              throw new IllegalArgumentException("Number of decimal places more than 30 is not allowed!!");
      
         StringBuilder sb = new StringBuilder();
         sb.append("0");
         if(decimalPlaces > 0) {
             sb.append(".");
            for(int i = 0; i < decimalPlaces; i++) {
              sb.append("0");
            }
         }

         sb.append("%");
         return sb.toString();
    }


    /**
     * Reuses the ungrouped, single-section number body and adds the exponent part: 2 gives
     * "0.00E+00". The bound checks throw before numberFormat is called.
     */
    public static String scientificFormat(int decimalPlaces) {
        
          if(decimalPlaces < 0)
              throw new IllegalArgumentException("Negative number of decimal places is not allowed!!");
          if(decimalPlaces > 30)
              throw new IllegalArgumentException("Number of decimal places more than 30 is not allowed!!");
          String number = numberFormat(decimalPlaces, false, 0);
          StringBuilder sb = new StringBuilder(number);
          sb.append("E+00");
          return sb.toString(); 
    }


    /**
     * "@" is the spreadsheet's text format.
     */
    public static String textFormat() {
        return "@"; 
    }
    
   
    /**
     * Same as the five-argument form with quoted set to false.
     */
    public static String currencyFormat(int decimalPlaces, int negFormat, String symbol, int sconLcid) {

        return currencyFormat(decimalPlaces, negFormat, symbol, false, sconLcid);

    }

    /**
     * Builds a currency format code around the grouped body "#,##0" plus decimals; a symbol of
     * exactly "No" falls back to numberFormat with grouping. Otherwise org.apache.poi.a.a.b, given
     * the value org.apache.poi.a.a.a returns for sconLcid, picks one of two layouts. negFormat
     * then adds a negative section as in numberFormat, but with unescaped parentheses. A sconLcid
     * of -1 writes the symbol without a locale code.
     */
    public static String currencyFormat(int decimalPlaces, int negFormat, String symbol, boolean quoted, int sconLcid) {

        String format;

        int codePage = org.apache.poi.a.a.a(sconLcid);

        if (symbol.equals("No")) { 

            format = numberFormat(decimalPlaces, true, negFormat);

        } else {

            if (decimalPlaces < 0)
                throw new IllegalArgumentException("Negative number of decimal places is not allowed!!");
            if (decimalPlaces > 30)
                throw new IllegalArgumentException("Number of decimal places more than 30 is not allowed!!");

            StringBuilder sb = new StringBuilder();
            sb.append("#,##");
            sb.append("0");
            
            if (decimalPlaces > 0)
                sb.append(".");
            for (int i = 0; i < decimalPlaces; i++)
                sb.append("0");

            StringBuilder ssb = new StringBuilder();

            // In this layout a quoted or locale-coded symbol comes ahead of the number, such as
            // "[$$-409]#,##0.00" for sconLcid 1033 (hex 409). A plain symbol ends up behind it,
            // "#,##0.00\ [$$]", because the number is inserted in front of it.
            if ((org.apache.poi.a.a.b(codePage))) {

                       if (symbol.length() != 0) {
                           if(quoted) {
                               ssb.insert(0, new StringBuilder().append("\"").append(symbol).append("\"").toString());  
                          
                           } else if (sconLcid != -1) {
                               ssb.insert(0, "[$" + symbol + "-"
                                       + Integer.toHexString(sconLcid).toUpperCase()
                                       + "]");

                        } else
                            ssb.append("\\ [$").append(symbol).append("]");
                    }
                    
               
                    if(quoted) {
                        ssb.append(sb.toString());  
                    }
                    else if (sconLcid != -1)
                        ssb.append(sb.toString());
                    else
                        ssb.insert(0, sb.toString());

                    // Negative sections here pad with "_) " and wrap the copy in unescaped
                    // parentheses followed by a space, so negFormat 2 turns X into "X_) ;(X) ".
                    if (negFormat != 0) {
                        if (negFormat == 1) {
                            String text = ssb.toString();
                            ssb.append(";[Red]");
                            ssb.append(text);

                        } else if (negFormat == 2 || negFormat == 3) {
                            String text = ssb.toString();
                            ssb.append("_) ;");
                            if (negFormat == 3)
                                ssb.append("[Red]");
                            ssb.append("(");
                            ssb.append(text);
                            ssb.append(") ");

                        }
                    }

            } else {

                       // In this layout the symbol always follows the number: a backslash escapes
                       // the space that begins a locale-coded or plain symbol, giving "#,##0.00\
                       // [$$-409]" for sconLcid 1033, while a quoted symbol is appended directly
                       // with no backslash.
                       String symbolString = new String("");
                       if (symbol.length() != 0) {
                           if(quoted) {
                               symbolString = new StringBuilder().append("\"").append(symbol).append("\"").toString();  
                          
                           } else if (sconLcid != -1) {
                               symbolString = " [$" + symbol + "-"
                                       + Integer.toHexString(sconLcid).toUpperCase()
                                       + "]";

                        } else {
                            symbolString = new StringBuilder().append(" [$").append(symbol).append("]").toString();
                        }
                    }
               
                        ssb.append(sb.toString());
                        if(!quoted)
                            ssb.append("\\");
                        ssb.append(symbolString);

                        // Same negative sections as in the other layout.
                        if (negFormat != 0) {
                            if (negFormat == 1) {
                                String text = ssb.toString();
                                ssb.append(";[Red]");
                                ssb.append(text);

                            } else if (negFormat == 2 || negFormat == 3) {
                                String text = ssb.toString();
                                ssb.append("_) ;");
                                if (negFormat == 3)
                                    ssb.append("[Red]");
                                ssb.append("(");
                                ssb.append(text);
                                ssb.append(") ");

                            }
                        }

                    
               
                
            }

        format = ssb.toString();

       }

        return format;
    }

    /**
     * Builds an accounting format with positive, negative, zero and text sections. "None" returns
     * numberFormat with grouping and "No" builds the layout without a symbol. Otherwise the value
     * org.apache.poi.a.a.a returns for sconLcid picks one of six layout builders, each given the
     * grouped body, such as "#,##0.00"; values outside 0-5 return just that body.
     */
    public static String accountingFormat(int decimalPlaces, int negativeNumberFormat, String symbol, boolean quotedSymbol, int sconLcid) {
        String format;
        int codePage = org.apache.poi.a.a.a(sconLcid);
        // With no locale code and no quotes, the layout is forced to code 1, the dash layout with
        // the symbol after the number.
        if (sconLcid == -1 && !quotedSymbol)
            codePage = 1;
        // "None" is checked first and gives a plain grouped number; "No" below keeps the
        // accounting sections but has no symbol.
        if (symbol.equals("None")) { 
            format = numberFormat(decimalPlaces, true, negativeNumberFormat);
        } else {

            if (decimalPlaces < 0)
                throw new IllegalArgumentException("Negative number of decimal places is not allowed!!");
            if (decimalPlaces > 30)
                throw new IllegalArgumentException("Number of decimal places more than 30 is not allowed!!");

            StringBuilder sb = new StringBuilder();
            sb.append("#,##");
            sb.append("0");
            if (decimalPlaces > 0)
                sb.append(".");
            for (int i = 0; i < decimalPlaces; i++)
                sb.append("0");
            String numberFormat = sb.toString();

            StringBuilder ssb = new StringBuilder();

            if (symbol.equals("No")) {

                ssb = noSymbolAccountingPattern(decimalPlaces, numberFormat);

            } else if (codePage == 0) {

                ssb = accountingPattern(decimalPlaces, symbol, quotedSymbol, sconLcid, numberFormat);

            } else if (codePage == 5) {

                ssb = parenthesizedPattern(decimalPlaces, symbol, quotedSymbol, sconLcid, numberFormat);
            } else if (codePage == 4) {

                ssb = spacedStarPattern(decimalPlaces, symbol, quotedSymbol, sconLcid, numberFormat);

            } else if (codePage == 3) {

                ssb = spacedDashPattern(decimalPlaces, symbol, quotedSymbol, sconLcid, numberFormat);

            } else if (codePage == 1) {

                ssb = dashCurrencyPattern(decimalPlaces, symbol, quotedSymbol, sconLcid, numberFormat);

            } else if (codePage == 2) {

                ssb = dashStarPattern(decimalPlaces, symbol, quotedSymbol, sconLcid, numberFormat);

            } else
                ssb = sb;

            format = ssb.toString();
        }
        return format;
    }

   
    /**
     * Converts a date pattern, in Java or spreadsheet form, into a spreadsheet date code.
     * Decorations are stripped, SimpleDateFormat checks and localizes the pattern, then "EEEE,"
     * becomes "dddd," and " a" becomes " AM/PM". A pattern that SimpleDateFormat rejects gives
     * "General".
     */
    public static String toExcelDateFormat(String pattern) {
        
        String formatStr;
         try {
            SimpleDateFormat formatter = new SimpleDateFormat(stripFormatDecorations(pattern), Locale.getDefault());
            int lcid = org.apache.poi.a.a.a(Locale.getDefault());
            // toLocalizedPattern rewrites the pattern letters for the default locale before the
            // weekday and marker letters get their spreadsheet spelling.
            formatStr = formatter.toLocalizedPattern().replaceAll(
                    "EEEE,", "dddd,").replaceAll(" a", " AM/PM");
            if (!formatStr.startsWith("[$")) {
                // Patterns with a marker or month names get a "[$-hex]" prefix built from the code
                // for the default locale; "M/d/yy h:mm a" becomes "[$-hex]M/d/yy h:mm AM/PM;@".
                if (formatStr.contains("AM/PM") || formatStr.contains("MMM")) {
                     
                    if (formatStr.contains("dddd"))
                    {
                           
                        // A pattern with a full weekday name uses the fixed code 0xF800 instead of
                        // the locale's code.
                        lcid = 0xF800; 
                    }
                    formatStr = "[$-" + Integer.toHexString(lcid) + "]" + formatStr;  
                }
            }
            // ";@" adds a text section; patterns with a full weekday name are left without it.
            if (!formatStr.endsWith(";@") && !formatStr.contains("dddd")) { 
                formatStr += ";@"; 
            }
           
        } catch (Exception e) {
            // Any exception, including IllegalArgumentException from SimpleDateFormat, falls back
            // to the General format.
            formatStr = "General"; 
        }

        return formatStr;

    }

   
    /**
     * Same conversion as toExcelDateFormat, but for time patterns: only an AM/PM marker adds the
     * locale prefix, and ";@" is always added unless it is already there. In an English default
     * locale "h:mm a" becomes "[$-hex]h:mm AM/PM;@" and "H:mm" becomes "H:mm;@". Rejected patterns
     * give "General".
     */
    public static String toExcelTimeFormat(String pattern) {

        String formatStr;
        try {
           SimpleDateFormat formatter = new SimpleDateFormat(stripFormatDecorations(pattern), Locale.getDefault());
           int lcid = org.apache.poi.a.a.a(Locale.getDefault());
           formatStr = formatter.toLocalizedPattern().replaceAll(
                   "EEEE,", "dddd,").replaceAll(" a", " AM/PM");
           if (!formatStr.startsWith("[$")) {
               if (formatStr.contains("AM/PM")) {
                   formatStr = "[$-" + Integer.toHexString(lcid) + "]" + formatStr;  
               }
           }
           if (!formatStr.endsWith(";@")) { 
               formatStr += ";@"; 
           }
        } catch (Exception e) {
           formatStr = "General"; 
       }
        return formatStr;
    }

   
    /**
     * Builds four preview strings of -1234 with decimalPlaces fraction digits, one for each
     * negFormat 0-3: minus, red, parentheses and red parentheses. Numbers use the Context's locale
     * and the grouping setting. The symbol leads when org.apache.poi.a.a.b returns true for the
     * value org.apache.poi.a.a.a gives for sconLcid, and trails otherwise.
     */
    public static String[] sampleCurrencyFormats(Context context, boolean groupingUsed, int decimalPlaces, String symbol, int sconLcid) {
        
        int codePage = org.apache.poi.a.a.a(sconLcid);

        boolean spaceExists = org.apache.poi.a.a.b(codePage);

       StringBuffer buffer = new StringBuffer();
       // The fraction digits are the loop counters written in order, so 3 places give "012" and
       // the preview value -1234.012.
       for (int i = 0; i < decimalPlaces; i++) 
           buffer.append(i); 
       String[] negatives = new String[4];
       // Each entry gets its own NumberFormat with the same settings, so the four strings start
       // out equal.
       for (int i = 0; i < negatives.length; i++) {
            NumberFormat format = DecimalFormat.getInstance(context.getResources().getConfiguration().locale);
            format.setGroupingUsed(groupingUsed);
            format.setMaximumFractionDigits(decimalPlaces);

            negatives[i] = format.format(Double.parseDouble("-1234." + buffer.toString())); 
            
            
        }

        // Without a locale code the previews show no symbol.
        if (sconLcid == -1)
            symbol = "";

        if (spaceExists) {
            negatives[0] = symbol + " " + negatives[0];
            // substring(1) drops the first character, which is the minus sign in locales that
            // write negatives with a leading minus; with grouping, 2 places and "$", the entries
            // read "$ -1,234.01", "$1,234.01[Red]", "($1,234.01)" and "($1,234.01)[Red]".
            negatives[1] = symbol + negatives[1].substring(1) + "[Red]"; 
            negatives[2] = "(" + symbol + negatives[2].substring(1) + ")"; 
            negatives[3] = "(" + symbol + negatives[3].substring(1) + ")[Red]"; 

        } else {
            negatives[0] = negatives[0] + " " + symbol; 
            negatives[1] = negatives[1].substring(1) + " " + symbol + " [Red] "; 
            negatives[2] = "(" + negatives[2].substring(1) + symbol + ")"; 
            negatives[3] = "(" + negatives[3].substring(1) + symbol + ") [Red]"; 
        }

        return negatives;

    }
   
    /**
     * Picks one preview by negFormat, which must be 0-3 or the array index throws.
     */
    public static String sampleCurrencyFormat(Context context, boolean groupingUsed, int decimalPlaces, int negFormat, String symbol, int sconLcid) {
        return sampleCurrencyFormats(context, groupingUsed, decimalPlaces, symbol, sconLcid)[negFormat];
    }

    
    /**
     * Turns a spreadsheet date or time code back into SimpleDateFormat form: it removes ";@",
     * every backslash and "[$-...]" locale prefixes, and spells "dddd," and "AM/PM" as "EEEE," and
     * "a", so "[$-409]h:mm AM/PM;@" becomes "h:mm a".
     */
    private static String stripFormatDecorations(String pattern) {
    	return pattern.replaceAll(";@", "").replaceAll("\\\\", "").replaceAll("dddd,", "EEEE,").replaceAll("AM/PM", "a").replaceAll("\\[\\$-([A-Za-z0-9])+\\]", ""); 
    }

   
    /**
     * Returns the position in DATE_FORMATS of the stripped pattern, compared ignoring case, or -1;
     * where two entries are equal, the first one wins.
     */
    public static int indexOfDateFormat(String pattern) {
        pattern = stripFormatDecorations(pattern);
        for (int a = 0; a < DATE_FORMATS.size(); a++) {
            if (DATE_FORMATS.get(a).equalsIgnoreCase(pattern)) {
                return a;
            }
        }
        return -1;
    }

    
    /**
     * Same lookup against TIME_FORMATS; because case is ignored, "h:mm" matches "H:mm" at index 0.
     */
    public static int indexOfTimeFormat(String pattern) {
        pattern = stripFormatDecorations(pattern);
        for (int a = 0; a < TIME_FORMATS.size(); a++) {
            if (TIME_FORMATS.get(a).equalsIgnoreCase(pattern)) {
                return a;
            }
        }
        return -1;
    }

   
    /**
     * Formats date with the DATE_FORMATS entry at index pattern in the default locale, then
     * shortens the two month-only patterns: the full month pattern gives one letter, and the
     * month-year pattern turns "March-24" into "M-24". An IllegalArgumentException from
     * SimpleDateFormat yields "".
     */
    public static String formatDate(int pattern, Date date) {

        String returnCategory = "";

        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMATS.get(pattern), Locale.getDefault());
            returnCategory =  dateFormatter.format(date);
            if(MONTH_YEAR_FORMAT.equals(DATE_FORMATS.get(pattern))){
                String formedDate = String.valueOf(returnCategory.charAt(0))
                               + String.valueOf(returnCategory.substring(returnCategory.length() - 3));
                returnCategory = formedDate;
            } else if(MONTH_FORMAT.equals(DATE_FORMATS.get(pattern))) {
                String formedDate = String.valueOf(returnCategory.charAt(0));
                returnCategory = formedDate;
            }
        } catch (IllegalArgumentException e) {
            return returnCategory;
        }
        return returnCategory;
    }

    
    /**
     * Formats date with the TIME_FORMATS entry at index pattern. The elapsed-hours "[h]" form is
     * formatted with "H" and then gets 24 hours for each whole day added by applyElapsedHours. A
     * pattern that SimpleDateFormat rejects gives "".
     */
    public static String formatTime(int pattern, Date date) {

        String returnCategory = "";
        SimpleDateFormat timeFormatter;

        try {
            String patternAlternative = TIME_FORMATS.get(pattern);
            // SimpleDateFormat would print the brackets literally, so "[h]" becomes the 0-23 hour
            // letter "H" before formatting.
            if (patternAlternative.contains("[h]")) { 
                patternAlternative = patternAlternative.replace("[h]", "H"); 
            }
            timeFormatter = new SimpleDateFormat(patternAlternative, Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return returnCategory;
        }
        returnCategory = timeFormatter.format(date);

        if (TIME_FORMATS.get(pattern).contains("[h]"))
            returnCategory = applyElapsedHours(TIME_FORMATS.get(pattern), returnCategory, HSSFDateUtil.getExcelDate(date));
        return returnCategory;
    }
    
    /**
     * For a pattern with "[h]" or "[H]", adds 24 hours for each whole day in dateValue to the
     * number before the first colon: dateValue 2.5 and "12:00:00" give "60:00:00". If that prefix
     * is not an integer, the text is returned unchanged.
     */
    private static String applyElapsedHours(String pattern, String originalString, double dateValue) {

        String suggestString = originalString;
        if ((pattern.contains("[h]") || pattern.contains("[H]")) && originalString.contains(":")) {
            int numberOfDays = (int) dateValue;
            int elapsedHours = numberOfDays * 24;

            try {
                // The hour text before the first colon is replaced by itself plus elapsedHours,
                // and everything from the colon on is kept.
                suggestString = String.valueOf(Integer.toString(elapsedHours
                        + Integer.parseInt(originalString.substring(0, originalString.indexOf(':')))))
                        + String.valueOf(originalString.substring(originalString.indexOf(':')));
            } catch (Exception e) {
                // keep the formatted text unchanged
            }
        }
        return suggestString;
    }

    private static StringBuilder noSymbolAccountingPattern(int decimalPlaces, String numberFormat) {
        StringBuilder ssb;
        ssb = new StringBuilder();
        ssb.insert(0, "_(* "+numberFormat+"_);_(* ("+numberFormat+");_(* \"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            ssb.append("?");
        }
        ssb.append("_);_(@_)");
        return ssb;
    }


    private static StringBuilder accountingPattern(int decimalPlaces, String symbol, boolean quotedSymbol, int sconLcid, String numberFormat) {
        StringBuilder ssb;
        ssb = new StringBuilder();
        String symbolString;
        if (quotedSymbol) {
            symbolString = new StringBuilder().append("\"").append(symbol).append("\"").toString();  
       
        } else if (sconLcid != -1) {
            symbolString = "[$" + symbol + "-"+ Integer.toHexString(sconLcid).toUpperCase()+ "]";

         } else
             symbolString = new StringBuilder().append("[$").append(symbol).append("]").toString();

        ssb.insert(0, "_("+symbolString+"* "+ numberFormat +"_);_(" + symbolString + "* \\(" + numberFormat + "\\);_(" + symbolString + "* \"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            ssb.append("?");
        }
        ssb.append("_);_(@_)");
        return ssb;
    }


    private static StringBuilder dashCurrencyPattern(int decimalPlaces, String symbol, boolean quotedSymbol, int sconLcid, String numberFormat) {
        StringBuilder ssb;
        ssb = new StringBuilder();
        String symbolString;
        if (quotedSymbol) {
            symbolString = new StringBuilder().append("\"").append(symbol).append("\"").toString();  
       
        } else if (sconLcid != -1) {
            symbolString = "[$" + symbol + "-"+ Integer.toHexString(sconLcid).toUpperCase()+ "]";

         } else
             symbolString = new StringBuilder().append("[$").append(symbol).append("]").toString();

        ssb.insert(0, "_-* "+numberFormat+"\\ "+symbolString+"_-;\\-* "+ numberFormat +"\\ "+symbolString+"_-;_-* \"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            ssb.append("?");
        }
        ssb.append("\\ "+symbolString+"_-;_-@_-");
        return ssb;
    }


    /**
     * Symbol before the fill, with "_-" padding; a locale-coded symbol gets a trailing backslash
     * so that the space after it is literal, as "_-[$$-409]\ * #,##0.00_-;" for the positive
     * section, and negatives start with an escaped dash.
     */
    private static StringBuilder dashStarPattern(int decimalPlaces, String symbol, boolean quotedSymbol, int sconLcid, String numberFormat) {
        StringBuilder ssb;
        ssb = new StringBuilder();
        String symbolString;
        if (quotedSymbol) {
            symbolString = new StringBuilder().append("\"").append(symbol).append("\"").toString();  
       
        } else if (sconLcid != -1) {
            symbolString = "[$" + symbol + "-"+ Integer.toHexString(sconLcid).toUpperCase()+ "]"+"\\";

         } else
             symbolString = new StringBuilder().append("[$").append(symbol).append("]").toString();

        ssb.insert(0, "_-"+symbolString+" * "+ numberFormat +"_-;" );
        ssb.append("\\-"+symbolString+" * "+ numberFormat +"_-;_-"+symbolString+" * \"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            ssb.append("?");
        }
        ssb.append("_-;_-@_-");
        return ssb;
    }


    /**
     * "_ " padding by the width of a space, the symbol before the fill, an escaped minus ahead of
     * negative numbers, and the same trailing backslash after a locale-coded symbol as in
     * dashStarPattern.
     */
    private static StringBuilder spacedDashPattern(int decimalPlaces, String symbol, boolean quotedSymbol, int sconLcid, String numberFormat) {
        StringBuilder ssb;
        ssb = new StringBuilder();
        String symbolString;
        if (quotedSymbol) {
            symbolString = new StringBuilder().append("\"").append(symbol).append("\"").toString();  
       
        } else if (sconLcid != -1) {
            symbolString = "[$" + symbol + "-"+ Integer.toHexString(sconLcid).toUpperCase()+ "]"+"\\";

         } else
             symbolString = new StringBuilder().append("[$").append(symbol).append("]").toString();

        ssb.insert(0, "_ "+symbolString+" * "+ numberFormat +"_ ;_ " +symbolString+ " * \\-"+ numberFormat +"_ ;_ "+symbolString+" * \"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            ssb.append("?");
        }
        ssb.append("_ ;_ @_ ");
        return ssb;
    }


    /**
     * Like spacedDashPattern, except that a backslash and a space follow every form of the symbol
     * and the minus before negative numbers is unescaped.
     */
    private static StringBuilder spacedStarPattern(int decimalPlaces, String symbol, boolean quotedSymbol, int sconLcid, String numberFormat) {
        StringBuilder ssb;
        ssb = new StringBuilder();
        String symbolString;
        if (quotedSymbol) {
            symbolString = new StringBuilder().append("\"").append(symbol).append("\"").toString();  
       
        } else if (sconLcid != -1) {
            symbolString = "[$" + symbol + "-"+ Integer.toHexString(sconLcid).toUpperCase()+ "]";

         } else
             symbolString = new StringBuilder().append("[$").append(symbol).append("]").toString();

        ssb.insert(0, "_ "+symbolString+"\\ * "+ numberFormat +"_ ;_ " +symbolString+"\\ * -"+ numberFormat +"_ ;_ "+symbolString+"\\ * \"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            ssb.append("?");
        }
        ssb.append("_ ;_ @_ ");
        return ssb;
    }


    private static StringBuilder parenthesizedPattern(int decimalPlaces, String symbol, boolean quotedSymbol, int sconLcid, String numberFormat) {
        StringBuilder ssb;
        ssb = new StringBuilder();
        String symbolString;
        if (quotedSymbol) {
            symbolString = new StringBuilder().append("\"").append(symbol).append("\"").toString();  
       
        } else if (sconLcid != -1) {
            symbolString = "[$" + symbol + "-"+ Integer.toHexString(sconLcid).toUpperCase()+ "]";

         } else
             symbolString = new StringBuilder().append("[$").append(symbol).append("]").toString();

        ssb.insert(0, "_ * "+numberFormat+"_) "+symbolString+"_ ;_ * ("+numberFormat+") "+symbolString+"_ ;_ * \"-\"");
        for (int i = 0; i < decimalPlaces; i++) {
            ssb.append("?");
        }
        ssb.append("_) "+symbolString+"_ ;_ @_ ");
        return ssb;
    }

    
    /**
     * Returns the default locale's AM string when default_label is "AM" in any case, and its PM
     * string for anything else, falling back to "AM" and "PM" when the locale gives fewer than two
     * strings.
     */
    private static String amPmLabel(String default_label) {
        String label = default_label;
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String amPmLabels[] = dfs.getAmPmStrings();
        String am = "AM";
        String pm = "PM";
        if (amPmLabels != null && amPmLabels.length > 1) {
            am = amPmLabels[0];
            pm = amPmLabels[1];
        }
        if (default_label.equalsIgnoreCase("AM"))
            label = am;
        else
            label = pm;
        return label;
    }


}
