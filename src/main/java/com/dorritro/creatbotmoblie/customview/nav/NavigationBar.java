/*
 * A title bar that holds clickable items in a left box. The constructor inflates template_nav_bar
 * into this FrameLayout; addFromLeft appends one item, built from template_nav_item_img for a
 * drawable, template_nav_item_txt for a string (a resource or a plain title), or the given layout
 * for a view item. Each item view carries its NavItem as a tag, and a click on it reports the view,
 * the item and this bar to the listener.
 */
package com.dorritro.creatbotmoblie.customview.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorritro.creatbotmoblie.R;

public class NavigationBar extends FrameLayout {
    private ViewGroup leftBox;
    private NavgationListener navgationListener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.template_nav_bar, this, true);
        leftBox = findViewById(R.id.template_nav_left_box);
    }

    /**
     * Appends the item after those already in the left box.
     */
    public void addFromLeft(NavItem navItem) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        switch (navItem.getResType()) {
            case drawable:
                ImageView imageView = (ImageView) inflater.inflate(R.layout.template_nav_item_img, leftBox, false);
                imageView.setImageResource(navItem.getResId());
                view = imageView;
                break;
            case layout:
                view = inflater.inflate(navItem.getResId(), leftBox, false);
                break;
            case string:
            default:
                TextView textView = (TextView) inflater.inflate(R.layout.template_nav_item_txt, leftBox, false);
                // Items made from a resource id have no title; items made from a title have resId 0.
                if (navItem.getResId() != 0) {
                    textView.setText(navItem.getResId());
                } else {
                    textView.setText(navItem.getTitle());
                }
                view = textView;
                break;
        }
        view.setTag(R.id.tag_nav_item_key, navItem);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navgationListener != null) {
                    navgationListener.onNavigationClick(v, (NavItem) v.getTag(R.id.tag_nav_item_key), NavigationBar.this);
                }
            }
        });
        leftBox.addView(view);
    }

    public void setNavgationListener(NavgationListener navgationListener) {
        this.navgationListener = navgationListener;
    }

    public interface NavgationListener {
        void onNavigationClick(View view, NavItem navItem, NavigationBar navigationBar);
    }

    public interface NavItem {
        String getTitle();

        int getResId();

        ResType getResType();

        int getId();

        enum ResType {
            string, drawable, layout
        }
    }
}
