/*
 * Holds a file's path, size, position, line and progress as strings, plus an active flag, with
 * plain getters and setters.
 */
package com.dorritro.creatbotmoblie.v3.data;

public class VirtualSdcard {
    private String file_path;
    /**
     * Size, position, progress and line are kept as text, so compare them only after parsing.
     * Compared as strings, "100" sorts before "99".
     */
    private String file_size;
    private String file_position;
    /**
     * is_active defaults to false, and its getter is named isIs_active after the field.
     */
    private boolean is_active;
    private String progress;
    private String file_line;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public boolean isIs_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getFile_position() {
        return file_position;
    }

    public void setFile_position(String file_position) {
        this.file_position = file_position;
    }

    public String getFile_line() {
        return file_line;
    }

    public void setFile_line(String file_line) {
        this.file_line = file_line;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }
}
