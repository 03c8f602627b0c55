/*
 * Stand-in for bzcoder's EasyGlide (not served): the two loaders the app calls, handed on to
 * Glide. loadImage(view, context, url, placeholder) shows placeholder while loading and when the
 * load fails (or the url is null); loadImage(view, context, resId) shows a drawable resource.
 */
package me.bzcoder.easyglide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class EasyGlide {

    private EasyGlide() {
    }

    public static void loadImage(ImageView imageView, Context context, String url, int placeholder) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, Context context, int resId) {
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }
}
