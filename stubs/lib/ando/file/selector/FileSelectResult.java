/*
 * Stand-in for the ando.file FileSelectResult (not served): one accepted file - its Uri, its kind
 * and its size in bytes from the ContentResolver (-1 when unknown).
 */
package ando.file.selector;

import android.net.Uri;

public class FileSelectResult {

    private final Uri uri;
    private final IFileType fileType;
    private final long fileSize;

    FileSelectResult(Uri uri, IFileType fileType, long fileSize) {
        this.uri = uri;
        this.fileType = fileType;
        this.fileSize = fileSize;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "FileSelectResult(uri=" + uri + ", fileType=" + fileType + ", fileSize=" + fileSize + ")";
    }
}
