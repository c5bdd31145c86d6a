package org.apache.poi.ssf;

/**
 * A changed cell that a formula depends on: row, column and sheet name.
 */
public interface c {
    int a();

    int b();

    String e();
}
