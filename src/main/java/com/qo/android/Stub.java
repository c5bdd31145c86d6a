/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.qo.android;

public final class Stub {
}
