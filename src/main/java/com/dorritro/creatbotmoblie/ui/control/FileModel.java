/*
 * One row of an old printer's USB disk listing: its name and fileType, 0 for a folder and 1 for a
 * file.
 */
package com.dorritro.creatbotmoblie.ui.control;

public class FileModel {
    public String name;
    public int fileType;

    public FileModel(String name, int fileType) {
        this.name = name;
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }
}
