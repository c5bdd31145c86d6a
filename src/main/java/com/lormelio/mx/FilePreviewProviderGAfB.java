/*
 * Subclass of FilePreviewProvider that adds nothing and inherits all its behaviour.
 */
package com.lormelio.mx;

import com.qo.android.previews.FilePreviewProvider;

public class FilePreviewProviderGAfB extends FilePreviewProvider
{
}
