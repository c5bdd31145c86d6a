package com.qo.android.quicksheet.utils;

/**
 * Data type for storing a function category name
 */
public final class FunctionCategory
{
    private String name;

    /**
     * Package-private; other packages create categories through FunctionInfo.categoryOf.
     */
    FunctionCategory(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    @Override
    public final String toString()
    {
        return name;
    }
}
