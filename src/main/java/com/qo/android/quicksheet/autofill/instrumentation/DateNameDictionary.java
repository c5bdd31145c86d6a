/*
 * Builds lower-case month and weekday names, full and short, from the default-locale
 * DateFormatSymbols, and tells which of the four kinds a string is. Each kind is kept twice: an
 * array whose order gives a name its index, and a TreeSet for membership tests. matchName and
 * findNameTypes lower the input and check the sets in one order (full month, short month, full
 * day, short day), while getNameArray hands out the array for a chosen type.
 */
package com.qo.android.quicksheet.autofill.instrumentation;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Keeps dictionary of all possible date names - so that we can rapidly say: does
 * it contain this string or not? Also, provide house-keeping for these arrays.
 */
public final class DateNameDictionary
{
    /**
     * Index order follows DateFormatSymbols with empty entries removed, so in an English locale
     * "january" is 0 and "december" is 11.
     */
    final private String[] monthArray;
    final private String[] shortMonthArray;
    /**
     * getWeekdays has an empty first slot that toLowerNames drops, so "sunday" sits at 0 here
     * rather than at Calendar.SUNDAY, which is 1.
     */
    final private String[] dayArray;
    final private String[] shortDayArray;

    // These are the sets that MUST have ALL arrays in them
    final private TreeSet<String> monthNames = new TreeSet<String>();
    final private TreeSet<String> shortMonthNames = new TreeSet<String>();
    final private TreeSet<String> dayNames = new TreeSet<String>();
    final private TreeSet<String> shortDayNames = new TreeSet<String>();


    public DateNameDictionary()
    {
        // The default locale at construction decides the language of every name, and a dictionary
        // keeps those names after a later locale change.
        DateFormatSymbols dfs = new DateFormatSymbols();
        monthArray = toLowerNames(dfs.getMonths());
        shortMonthArray = toLowerNames(dfs.getShortMonths());
        dayArray = toLowerNames(dfs.getWeekdays());
        shortDayArray = toLowerNames(dfs.getShortWeekdays());

        // The arrays are already free of empty strings here, so addNames does not throw during
        // construction.
        addNames(monthArray, monthNames);
        addNames(shortMonthArray, shortMonthNames);
        addNames(dayArray, dayNames);
        addNames(shortDayArray, shortDayNames);
    }


    /**
     * Returns the stored array itself for one of the four name types; any other type, NULL
     * included, throws.
     */
    public final String[] getNameArray(CellType cellType)
    {
        String[] array;
        switch (cellType)
        {
            case MONTH_NAME:
            {
                array = monthArray;
                break;
            }
            case SHORT_MONTH_NAME:
            {
                array = shortMonthArray;
                break;
            }
            case DAY_NAME:
            {
                array = dayArray;
                break;
            }
            case SHORT_DAY_NAME:
            {
                array = shortDayArray;
                break;
            }
            default:
                String valueOf = String.valueOf(cellType);
                throw new RuntimeException(
                        (new StringBuilder(valueOf.length() + 32)).append("CellType = ").append(valueOf).append(" can not be processed").toString());
        }
        ;

        return array;
    }


    /**
     * If argument is a correct month or day name, returns a result with appropriate
     * type (month or day name) and its index would be set from its position in
     * the corresponding array. Return null value otherwise.
     */
    public final CellParseResult matchName(String stringArg)
    {
        // Matching should probably be case-independent.
        // Solution: lower everything.
        String stringArgLower = stringArg.toLowerCase();

        // The first set that matches fixes the type and index; later matches only raise
        // matchCount.
        CellType foundNameType = CellType.NULL;
        long foundNameIndex = 0;
        int matchCount = 0;

        if (monthNames.contains(stringArgLower))
        {
            matchCount++;
            if (foundNameType == CellType.NULL)
            {
                foundNameType = CellType.MONTH_NAME;
                // contains succeeded, and the set and the array hold the same strings, so
                // indexOfName finds the name and does not throw.
                foundNameIndex = indexOfName(monthArray, stringArgLower);
            }
        }

        if (shortMonthNames.contains(stringArgLower))
        {
            matchCount++;
            if (foundNameType == CellType.NULL)
            {
                foundNameType = CellType.SHORT_MONTH_NAME;
                foundNameIndex = indexOfName(shortMonthArray, stringArgLower);
            }
        }

        if (dayNames.contains(stringArgLower))
        {
            matchCount++;
            if (foundNameType == CellType.NULL)
            {
                foundNameType = CellType.DAY_NAME;
                foundNameIndex = indexOfName(dayArray, stringArgLower);
            }
        }

        if (shortDayNames.contains(stringArgLower))
        {
            matchCount++;
            if (foundNameType == CellType.NULL)
            {
                foundNameType = CellType.SHORT_DAY_NAME;
                foundNameIndex = indexOfName(shortDayArray, stringArgLower);
            }
        }

        // In an English locale, "may" matches full and short months, giving MONTH_NAME, index 4
        // and a true flag; "sat" matches only short days, giving SHORT_DAY_NAME, index 6 and a
        // false flag; "xyz" gives null.
        if (foundNameType != CellType.NULL)
            return new CellParseResult(foundNameType, foundNameIndex, matchCount > 1);
        else
            return null;
    }


    /**
     * @return ArrayList of all possible types the parameter could be;
     *         empty if there are no matches at all
     */
    public final ArrayList<CellType> findNameTypes(String stringArg)
    {
        // Uses the same lowering and order as matchName but lists every kind that matches, so
        // "may" gives MONTH_NAME and then SHORT_MONTH_NAME.
        final String stringArgLower = stringArg.toLowerCase();

        final ArrayList<CellType> arr = new ArrayList<CellType>();

        if (monthNames.contains(stringArgLower))
        {
            arr.add(CellType.MONTH_NAME);
        }

        if (shortMonthNames.contains(stringArgLower))
        {
            arr.add(CellType.SHORT_MONTH_NAME);
        }

        if (dayNames.contains(stringArgLower))
        {
            arr.add(CellType.DAY_NAME);
        }

        if (shortDayNames.contains(stringArgLower))
        {
            arr.add(CellType.SHORT_DAY_NAME);
        }

        return arr;
    }


    /**
     * Lowers all non-empty strings in array given
     */
    private static String[] toLowerNames(String[] oldArray)
    {
        // Empty entries are dropped, so the result can be shorter than the input; the 13 Gregorian
        // month slots become 12.
        final ArrayList<String> newList = new ArrayList<String>(oldArray.length);
        for (String str : oldArray)
        {
            if (str.length() != 0)
            {
                newList.add(str.toLowerCase());
            }
        }
        return newList.toArray(new String[0]);
    }


    /**
     * Adds all elements of an array to the set; empty strings are rejected
     */
    private static void addNames(String[] arr, TreeSet<String> target)
    {
        for (String s : arr)
        {
            // Rejects empty names outright, instead of skipping them as toLowerNames does.
            if (s.length() == 0)
            {
                throw new RuntimeException(
                        "Empty strings are not allowed. Review all of your arrays before any use, please.");
            }
            target.add(s);
        }
    }


    /**
     * Linear search for an exact, case-sensitive match; a missing name throws instead of returning
     * -1.
     */
    private static int indexOfName(String[] arr, String string)
    {
        int result = -1;
        for (int i = 0; i < arr.length; i++)
        {
            String str = arr[i];
            if (str.equals(string))
            {
                result = i;
                break;
            }
        }

        if (result == -1)
        {
            throw new RuntimeException(
                    (new StringBuilder(50 + String.valueOf(string).length())).append("Sorry, string ").append(string)
                            .append(" is not applicable for a given array").toString());
        }
        else
        {
            return result;
        }
    }
}
