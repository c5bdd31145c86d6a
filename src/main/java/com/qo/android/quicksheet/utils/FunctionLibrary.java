/*
 * Parses the raw excel_functions XML resource into function and category arrays and groups the
 * functions by category name for lookup. getInstance keeps one shared instance and rebuilds it
 * whenever the configuration locale differs from the one recorded at the last build. The
 * constructor calls loadFunctions first, which fills functions and categories, then builds
 * functionsByCategory from them. getFunctions returns either one category's array or the whole
 * function array when the category name matches the localized label, and findFunction scans the
 * whole array by name.
 */
package com.qo.android.quicksheet.utils;

import android.content.Context;
import android.content.res.Resources;

import com.lormelio.android.R;
import com.qo.logger.Logger2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.poi.util.exceptions.StorageException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * FunctionLibrary parses and organizes the spreadsheet functions and their categories
 * listed in the localized excel_functions raw resource.
 */
public class FunctionLibrary
{
    /**
     * Replaced together when getInstance sees a different locale; cachedLocale is written by the
     * constructor.
     */
    private static FunctionLibrary instance;
    private static Locale cachedLocale;

    /**
     * Category name to its functions in resource order; every parsed category has an entry,
     * possibly an empty array.
     */
    private final HashMap<String, FunctionInfo[]> functionsByCategory;
    private FunctionInfo[] functions;
    private FunctionCategory[] categories;
    /**
     * Compared case-insensitively in getFunctions; replaced by the localized string at the end of
     * construction and by updateAllLabel.
     */
    private String allLabel = "All";

    private FunctionLibrary(Context ctx)
    {
        // Must run first: the loops below read functions and categories, which loadFunctions
        // assigns; if loading failed before assigning them, they stay null and the first loop
        // throws NullPointerException.
        loadFunctions(ctx);
        functionsByCategory = new HashMap<String, FunctionInfo[]>();

        // Temporary grouping keyed by category name, so distinct category objects with the same
        // name share one list.
        HashMap<String, ArrayList<FunctionInfo>> catsToFuncs = new HashMap<String, ArrayList<FunctionInfo>>();

        // Keeps resource order inside each group, e.g. A in X, B in Y, C in X gives X mapped to A
        // then C. Each function's category id must be defined by a cat element, or getCategoryName
        // throws here.
        for (int i = 0; i < functions.length; i++)
        {
            FunctionInfo func = functions[i];
            String catName = func.getCategoryName();
            ArrayList<FunctionInfo> funcs = catsToFuncs.get(catName);
            if (funcs == null)
            {
                ArrayList<FunctionInfo> newList = new ArrayList<FunctionInfo>();
                newList.add(func);
                catsToFuncs.put(catName, newList);
            }
            else
            {
                funcs.add(func);
            }
        }

        // Map all functions into their respective categories and cache them for future use.
        for (int i = 0; i < categories.length; i++)
        {
            // A category with no functions still gets an empty array, so getFunctions returns
            // non-null for any parsed category name.
            ArrayList<FunctionInfo> al = catsToFuncs.get(categories[i].getName());
            if (al == null)
            {
                al = new ArrayList<FunctionInfo>();
            }

            FunctionInfo[] list = new FunctionInfo[al.size()];
            al.toArray(list);
            functionsByCategory.put(categories[i].getName(), list);
        }
        allLabel = ctx.getString(R.string.fx_bld_all);
        // Recorded so getInstance can detect a locale change and rebuild.
        cachedLocale = ctx.getResources().getConfiguration().locale;
    }

    /**
     * Linear search by exact, case-sensitive name; returns the first match, or null when none
     * matches.
     */
    public FunctionInfo findFunction(String funcName)
    {
        FunctionInfo result = null;
        for (FunctionInfo func : functions)
        {
            if (func.getName().equals(funcName))
            {
                result = func;
                break;
            }
        }
        return result;
    }

    /**
     * Rebuilds when no instance exists or the locale changed, e.g. switching from an English to a
     * German locale reparses the localized resource; otherwise the same object is returned and ctx
     * is used only for the locale check.
     */
    public static FunctionLibrary getInstance(Context ctx)
    {
        if (instance == null || !ctx.getResources().getConfiguration().locale.equals(cachedLocale))
        {
            instance = new FunctionLibrary(ctx);
        }
        return instance;
    }

    public FunctionInfo[] getFunctions(FunctionCategory category)
    {
        // A name equal to the label, ignoring case, returns the functions field itself rather than
        // a copy; other names return the grouped array, or null for an unknown name.
        return !category.getName().equalsIgnoreCase(allLabel) ? functionsByCategory.get(category.getName()) : functions;
    }

    /**
     * Refreshes only the label; functions and categories stay as parsed.
     */
    public void updateAllLabel(Context ctx)
    {
        allLabel = ctx.getString(R.string.fx_bld_all);
    }

    public FunctionCategory[] getCategories()
    {
        return categories;
    }

    /**
     * Pull-parses the resource in one pass. cat elements define categories, and func elements
     * carry a name and category id with a nested fname holding the syntax. Values are committed at
     * end tags, so categories must precede cat, functions must precede func, and each func must
     * follow the cat it refers to.
     */
    private void loadFunctions(Context ctx)
    {
        // The character held in argSep replaces each ';' in the syntax text at every func end tag.
        char argSep = org.apache.poi.ss.util.c.a();
        InputStream is = null;
        try
        {
            // is is the xml with the category/function info
            is = ctx.getResources().openRawResource(R.raw.excel_functions);

            // map holds the categories by their id
            HashMap<Integer, FunctionCategory> map = null;

            // list holds the category ids in document order
            // functionsList holds the parsed functions
            ArrayList<Integer> list = null;
            ArrayList<FunctionInfo> functionsList = null;

            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(is, "UTF-8");

            // id of the current category, or the category id of the current function
            int catId = -1;
            String elmName = "";
            String fname = "";
            String text = "";

            String xmlValue = null;
            // State variables below carry values from a start tag to its matching end tag.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                switch (event)
                {
                    // START_DOCUMENT falls through, but getName is null then, so no branch
                    // matches.
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.START_TAG:
                        elmName = parser.getName();
                        if ("categories".equals(elmName))
                        {
                            // The categories count is parsed only as a check; a non-number throws
                            // and the generic catch ends the whole load.
                            Integer.parseInt(parser.getAttributeValue(0));
                            map = new HashMap<Integer, FunctionCategory>();
                            list = new ArrayList<Integer>();
                        }
                        else if ("functions".equals(elmName))
                        {
                            int funcCount = Integer.parseInt(parser.getAttributeValue(0));
                            // The declared count only sizes the list; the real number of functions
                            // comes from the func elements.
                            functionsList = new ArrayList<FunctionInfo>(funcCount);
                        }
                        else if ("cat".equals(elmName))
                        {
                            // Attribute order matters: for cat, index 0 is the id and index 1 the
                            // name; for func, index 0 is the name and index 1 the id.
                            catId = Integer.parseInt(parser.getAttributeValue(0));
                            xmlValue = parser.getAttributeValue(1);
                        }
                        else if ("func".equals(elmName))
                        {
                            xmlValue = parser.getAttributeValue(0);
                            // Reset first, so an unparsable or absent id leaves -1 and the end tag
                            // skips the function.
                            catId = -1;
                            try
                            {
                                catId = Integer.parseInt(parser.getAttributeValue(1));
                            }
                            catch (NumberFormatException nfe)
                            {
                                // A missing or invalid category id leaves the function without a category.
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Holds the latest text event; the fname end tag copies it, so the syntax
                        // is the text directly inside fname.
                        text = parser.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        elmName = parser.getName();
                        if ("fname".equals(elmName))
                        {
                            fname = text;
                        }
                        else if ("cat".equals(elmName))
                        {
                            if (catId != -1 && xmlValue != null)
                            {
                                // E.g. id 3 looks up qs_function_category_3; a lookup result of -1
                                // keeps the name from the XML.
                                int descResId = FunctionDescriptionIds.getFunctionId("qs_function_category_" + catId);
                                if (descResId != -1)
                                {
                                    // Use the localized category name
                                    xmlValue = ctx.getResources().getString(descResId);
                                }
                                map.put(catId, FunctionInfo.categoryOf(xmlValue));
                                list.add(catId);
                            }
                        }
                        else if ("func".equals(elmName))
                        {
                            if (catId != -1 && xmlValue != null)
                            {
                                // map.get returns null for an id no cat element defined, which
                                // later makes getCategoryName throw in the constructor.
                                FunctionInfo info = new FunctionInfo(xmlValue, map.get(catId));

                                fname = fname.replace(';', argSep);

                                info.setSyntax(fname);

                                Resources res = ctx.getResources();

                                // Locale.ENGLISH keeps lowercasing independent of the device
                                // locale; e.g. "CEILING.MATH" gives the key
                                // qs_function_ceiling_math_desc.
                                String key = xmlValue.toLowerCase(Locale.ENGLISH).replace('.', '_').trim();

                                int functionTag = FunctionDescriptionIds.getFunctionId("qs_function_" + key + "_desc");

                                // Every kept function needs a description id: if none is found,
                                // getString throws and the generic catch ends the load, leaving
                                // the arrays unset.
                                String description = res.getString(functionTag);

                                info.setDescription(description);

                                functionsList.add(info);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Collect all the functions
            this.functions = new FunctionInfo[functionsList.size()];
            functionsList.toArray(this.functions);

            // Add all the categories
            this.categories = new FunctionCategory[list.size()];
            // Rebuilds categories in document order from the ids list, which the map alone would
            // not keep.
            for (int i = 0; i < categories.length; i++)
            {
                categories[i] = map.get(list.get(i));
            }
        }
        catch (XmlPullParserException xmlpex)
        {
            // Parse errors are only logged, leaving functions and categories unset.
            Logger2.error(xmlpex);
        }
        catch (IOException ioe)
        {
            // Unlike other failures, I/O errors propagate to the caller, wrapped in
            // StorageException.
            throw new StorageException("Can't save stream, sdcard might be full", ioe);
        }
        catch (Exception ex)
        {
            Logger2.error(ex);
        }
        finally
        {
            // Close input stream.
            android.support.v4.content.a.a((Closeable) is);
        }
    }
}
