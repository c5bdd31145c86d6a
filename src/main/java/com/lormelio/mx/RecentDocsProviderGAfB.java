/*
 * Subclass of RecentDocsProvider that adds nothing and inherits all its behaviour.
 */
package com.lormelio.mx;

import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

public class RecentDocsProviderGAfB extends RecentDocsProvider
{
}
