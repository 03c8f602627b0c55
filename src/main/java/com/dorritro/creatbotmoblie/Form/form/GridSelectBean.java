/*
 * One choice in a list dialog: an id, the text shown and whether it is selected.
 */
package com.dorritro.creatbotmoblie.Form.form;

public class GridSelectBean {
    private String id;
    private String name;
    private boolean select;

    public GridSelectBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
