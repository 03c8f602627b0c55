/*
 * Gives the file selector a single GCODE file type, matched from a Uri by passing the gcode
 * extension to resolveFileMatch.
 */
package com.dorritro.creatbotmoblie.v3.ext

import ando.file.selector.IFileType
import android.net.Uri

enum class FileTypeGcode : IFileType {

    GCODE;

    override fun fromUri(uri: Uri): IFileType {
        return resolveFileMatch( uri, "gcode", GCODE)
    }
}
