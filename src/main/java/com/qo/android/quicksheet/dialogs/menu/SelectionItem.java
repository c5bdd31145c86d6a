/*
 * Plain holder: the title is fixed at construction, the checked flag is set only by the
 * constructor, and the two int values stay 0 until setFirst or setSecond is called.
 */
package com.qo.android.quicksheet.dialogs.menu;

/**
 * An item with a title, a checked flag and two integer values.
 */
public final class SelectionItem
{
    private final String title;
    /**
     * The false initializer is always overwritten by the constructor argument.
     */
    private boolean checked = false;
    private int first;
    private int second;
    
    public SelectionItem(String t, boolean c)
    {
        title = t;
        checked = c;
    }
    
    public boolean isChecked()
    {
        return checked;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public int getFirst()
    {
        return first;
    }
    
    public void setFirst(int f)
    {
        first = f;
    }
    
    public int getSecond()
    {
        return second;
    }

    public void setSecond(int s)
    {
        second = s;
    }
}
