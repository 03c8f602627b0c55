/*
 * Part of the ando.file stand-in (not served): the kind given to a Uri that matches no IFileType.
 */
package ando.file.selector;

import android.net.Uri;

enum UnknownFileType implements IFileType {

    UNKNOWN;

    @Override
    public IFileType fromUri(Uri uri) {
        return this;
    }
}
