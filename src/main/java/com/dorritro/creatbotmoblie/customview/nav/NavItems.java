/*
 * Builds shared navigation-bar items once, when the class loads. Icons come from img, labels from
 * text with string resources, and one item comes from view with a layout. The mipmap ids also go
 * through img, so they are typed as drawable.
 */
package com.dorritro.creatbotmoblie.customview.nav;

import com.dorritro.creatbotmoblie.R;

public class NavItems {
    /**
     * These fields are public, static and not final, so every user shares the same instance and
     * any code can replace it.
     */
    public static NavigationBar.NavItem backBtn = BaseNavItem.img(R.drawable.back);
    public static NavigationBar.NavItem logo_img = BaseNavItem.img(R.mipmap.logo1);
    public static NavigationBar.NavItem add_btn = BaseNavItem.img(R.mipmap.add);
    public static NavigationBar.NavItem set_icon = BaseNavItem.img(R.mipmap.setting);
    public static NavigationBar.NavItem search_txt = BaseNavItem.text(R.string.search);

    public static NavigationBar.NavItem save = BaseNavItem.text(R.string.save);
    public static NavigationBar.NavItem set = BaseNavItem.text(R.string.setting);
    public static NavigationBar.NavItem refresh = BaseNavItem.text(R.string.refresh);

    public static NavigationBar.NavItem messgae_count_view = BaseNavItem.view(R.layout.nav_item_msg_count);

}
