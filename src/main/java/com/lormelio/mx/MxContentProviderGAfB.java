/*
 * Subclass of MxContentProvider that adds nothing and inherits all its behaviour.
 */
package com.lormelio.mx;

public class MxContentProviderGAfB extends MxContentProvider
{
}
