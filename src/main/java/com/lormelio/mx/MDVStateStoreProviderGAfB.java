/*
 * Subclass of MDVStateStoreProvider that adds nothing and inherits all its behaviour.
 */
package com.lormelio.mx;

import com.qo.android.quickcommon.mdv.state.MDVStateStoreProvider;

public class MDVStateStoreProviderGAfB extends MDVStateStoreProvider
{
}
