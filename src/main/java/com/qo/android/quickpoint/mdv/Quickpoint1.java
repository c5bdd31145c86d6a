/*
 * Declares a Quickpoint subclass that adds no members of its own.
 */
package com.qo.android.quickpoint.mdv;

import com.qo.android.quickpoint.Quickpoint;

public class Quickpoint1 extends Quickpoint {
}
