/*
 * Subclass of KeyValueProvider that adds nothing and inherits all its behaviour.
 */
package com.lormelio.mx;

import com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider;

public class KeyValueProviderGAfB extends KeyValueProvider
{
}
