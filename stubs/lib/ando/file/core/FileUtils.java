/*
 * Stand-in for the ando.file FileUtils (not served): getFileNameFromUri gives a picked file's
 * display name - from the ContentResolver for content: Uris, the file's own name for file: Uris,
 * else the last path segment; null for a null Uri or when nothing is known.
 */
package ando.file.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Context context = FileOperator.INSTANCE.getContext();
            if (context != null) {
                try (Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index >= 0 && !cursor.isNull(index)) {
                            return cursor.getString(index);
                        }
                    }
                } catch (RuntimeException ignored) {
                    // provider gone or refused: fall back to the Uri itself
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).getName();
        }
        return uri.getLastPathSegment();
    }
}
