/*
 * A preview provider that adds nothing to FilePreviewProvider.
 */
package com.lormelio.mx;

import com.qo.android.previews.FilePreviewProvider;

public class FilePreviewProviderOEMECUni extends FilePreviewProvider {
}
