package org.apache.poi.hssf.usermodel;

/**
 * Gives each instance its own increasing id.
 */
public final class F
{

    /**
     * Shared by all instances: the first F gets 1, the next 2, and so on.
     */
    private static int a = 1;
    final int b;


    F()
    {
        b = a++;
    }

}
