/*
 * Stand-in for the ando.file FileSelectResult (not served): one accepted file, by its Uri.
 */
package ando.file.selector;

import android.net.Uri;

public class FileSelectResult {

    private final Uri uri;

    FileSelectResult(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
