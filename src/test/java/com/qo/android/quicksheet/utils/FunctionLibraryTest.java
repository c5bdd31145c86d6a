package com.qo.android.quicksheet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.apache.poi.ss.formula.FormulaParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The function builder's list: categories and functions read from the raw function list. */
@RunWith(RobolectricTestRunner.class)
public class FunctionLibraryTest {

    @Test
    public void listsEveryFunctionByCategoryAndEachParses() {
        Context context = RuntimeEnvironment.getApplication();
        FunctionLibrary library = FunctionLibrary.getInstance(context);

        FunctionCategory[] categories = library.getCategories();
        assertEquals(8, categories.length);
        FunctionInfo[] all = library.getFunctions(FunctionInfo.categoryOf("All"));
        assertEquals(140, all.length);
        int grouped = 0;
        for (FunctionCategory category : categories) {
            grouped += library.getFunctions(category).length;
        }
        assertEquals(all.length, grouped);

        FunctionInfo sum = library.findFunction("SUM");
        assertNotNull(sum);
        assertEquals("SUM(number1,number2,...)", sum.getSyntax());
        assertTrue(sum.getDescription().length() > 0);
        // every function the builder offers is one the parser takes
        for (FunctionInfo f : all) {
            FormulaParser.a(f.getName() + "()", null);
        }
    }
}
