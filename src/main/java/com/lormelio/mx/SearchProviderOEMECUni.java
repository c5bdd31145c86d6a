/*
 * Declares a SearchProvider subclass that adds nothing, so it behaves exactly as its parent.
 */
package com.lormelio.mx;

import com.lormelio.mx.search.SearchProvider;

public class SearchProviderOEMECUni extends SearchProvider {

}
