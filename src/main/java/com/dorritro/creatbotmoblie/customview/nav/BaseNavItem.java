/*
 * Describes one navigation-bar item, either by a resource id plus a resource type (string,
 * drawable or layout) or by a literal title typed as a string. Identity rests only on id, which is
 * the resource id for resource items and the title's hash code for titled items. equals and
 * hashCode compare nothing else, so two items with the same id are equal even when their types or
 * titles differ. The static factories choose the type.
 */
package com.dorritro.creatbotmoblie.customview.nav;

public class BaseNavItem implements NavigationBar.NavItem {
    private String title;
    private int resId;
    private int id;
    private ResType resType;

    public BaseNavItem(int resId, ResType resType) {
        this.resId = resId;
        this.id = resId;
        this.resType = resType;
    }

    public BaseNavItem(String title) {
        this.title = title;
        this.resId = 0;
        // A null title throws here, and two titles with the same hash code make equal items.
        this.id = title.hashCode();
        this.resType=ResType.string;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getResId() {
        return resId;
    }

    @Override
    public ResType getResType() {
        return resType;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The result is 31 + id, so an item with id 5 hashes to 36.
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        BaseNavItem other = (BaseNavItem) obj;
        if (id != other.id) return false;
        return true;
    }

    public static NavigationBar.NavItem text(int resId) {
        return new BaseNavItem(resId, ResType.string);
    }
    public static NavigationBar.NavItem text(String title) {
        return new BaseNavItem(title);
    }

    public static NavigationBar.NavItem img(int resId) {
        return new BaseNavItem(resId, ResType.drawable);
    }

    public static NavigationBar.NavItem view(int resId) {
        return new BaseNavItem(resId, ResType.layout);
    }
}
