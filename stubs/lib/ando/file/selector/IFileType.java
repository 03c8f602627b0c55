/*
 * Stand-in for the ando.file IFileType (not served): a kind of file the selector accepts.
 * fromUri tells the kind of a picked Uri; resolveFileMatch is the helper implementations use:
 * the Uri's file name ends in "." + suffix (any case) -> type, else an unknown kind.
 */
package ando.file.selector;

import android.net.Uri;

import ando.file.core.FileUtils;

public interface IFileType {

    IFileType fromUri(Uri uri);

    default IFileType resolveFileMatch(Uri uri, String suffix, IFileType type) {
        String name = FileUtils.getFileNameFromUri(uri);
        if (name == null && uri != null) {
            name = uri.getPath();
        }
        if (name != null && suffix != null) {
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && name.substring(dot + 1).equalsIgnoreCase(suffix)) {
                return type;
            }
        }
        return UnknownFileType.UNKNOWN;
    }
}
