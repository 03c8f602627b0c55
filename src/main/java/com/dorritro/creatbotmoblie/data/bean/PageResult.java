/*
 * One page of a push server list (messages or notifications).
 */
package com.dorritro.creatbotmoblie.data.bean;

import java.util.List;

public class PageResult<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
