/*
 * Holds one spreadsheet function's name, category, display syntax and description; FunctionLibrary
 * builds each from its XML resource and sets syntax and description after construction.
 */
package com.qo.android.quicksheet.utils;

/**
 * Data type for storing a function's information
 */
public final class FunctionInfo
{
    // String components of a formula
    private String name;
    private String syntax;
    private String description;

    private FunctionCategory category;

    public FunctionInfo(String name, FunctionCategory category)
    {
        this.name = name;
        this.category = category;
    }

    public final void setSyntax(String syntaxString)
    {
        this.syntax = syntaxString;
    }

    public final void setDescription(String descString)
    {
        this.description = descString;
    }

    public final String getName()
    {
        return name;
    }

    public final String getSyntax()
    {
        return syntax;
    }

    public final String getDescription()
    {
        return description;
    }

    /**
     * Throws NullPointerException if the category given to the constructor was null.
     */
    public final String getCategoryName()
    {
        return category.getName();
    }

    @Override
    public final String toString()
    {
        return name;
    }

    /**
     * Returns a new object on each call; FunctionCategory has no equals, so two categories with
     * the same name are distinct.
     */
    public static FunctionCategory categoryOf(String name)
    {
        return new FunctionCategory(name);
    }
}
