/*
 * Stand-in for the ando.file FileSelectCondition (not served): decides whether a picked Uri of the
 * given kind is taken.
 */
package ando.file.selector;

import android.net.Uri;

public interface FileSelectCondition {

    boolean accept(IFileType fileType, Uri uri);
}
