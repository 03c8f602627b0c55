/*
 * Describes one row of a settings form: its row type and position, the label shown, the name of
 * the value it edits, the command prefix sent with the entered value (e.g. "M140 S") and the
 * input type of the field.
 */
package com.dorritro.creatbotmoblie.Form.form;

public class FormBean {
    private int type;
    private int index;
    private String title;
    private String key;
    private String command;
    private int inputType;

    public FormBean(int type, int index, String title, String key, String command, int inputType) {
        this.type = type;
        this.index = index;
        this.title = title;
        this.key = key;
        this.command = command;
        this.inputType = inputType;
    }
}
