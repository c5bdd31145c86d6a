package com.lormelio.mx;

import com.lormelio.mx.search.SearchProvider;

/**
 * Adds nothing; all behavior is inherited from SearchProvider.
 */
public class SearchProviderGAfB extends SearchProvider
{
}
